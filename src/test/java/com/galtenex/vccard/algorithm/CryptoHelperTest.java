package com.galtenex.vccard.algorithm;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import com.galtenex.vccard.utils.CryptoUtils;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Seed key derivation; encrypt and decrypt stop at their hidden cipher names (README, limits).
 */
public class CryptoHelperTest {

    @Test
    public void deriveKeyGivesThePbkdf2VectorOfRfc6070() throws Exception {
        byte[] key = new CryptoHelper(160).deriveKey("password", "salt".getBytes(StandardCharsets.US_ASCII),
                "PBKDF2WithHmacSHA1", 4096);
        assertEquals("4b007901b765489abead49d926f721d065a429c1", Hex.encodeHexString(key));
    }

    @Test
    public void keyDerivationFailureComesBackAsJsonWithCode10001() throws Exception {
        try {
            CryptoUtils.deriveKey(new CryptoHelper(256), null, "salt", 27692);
            throw new AssertionError("no exception");
        } catch (Exception e) {
            JSONObject error = new JSONObject(e.getMessage());
            assertEquals(-10001, error.getInt("code"));
            assertEquals("deriveKey", error.getString("methodName"));
        }
    }
}
