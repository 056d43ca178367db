package com.galtenex.vccard.algorithm;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class HmacEngineTest {

    private static byte[] projectHmac(CardChannel digest, byte[] key, byte[] message) {
        HmacEngine engine = new HmacEngine(digest);
        engine.init(new KeyParameter(key));
        engine.update(message, 0, message.length);
        byte[] out = new byte[engine.getMacSize()];
        engine.doFinal(out, 0);
        return out;
    }

    private static byte[] jdkHmac(String algorithm, byte[] key, byte[] message) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }

    @Test
    public void hmacSha1MatchesTheJdkForShortAndLongKeys() throws Exception {
        byte[] message = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII);
        byte[] shortKey = "key".getBytes(StandardCharsets.US_ASCII);
        byte[] longKey = new byte[100];
        for (int i = 0; i < longKey.length; i++) {
            longKey[i] = (byte) (i * 7);
        }
        assertArrayEquals(jdkHmac("HmacSHA1", shortKey, message), projectHmac(new Sha1Digest(), shortKey, message));
        assertArrayEquals(jdkHmac("HmacSHA1", longKey, message), projectHmac(new Sha1Digest(), longKey, message));
        // hashAlgorithm 4 of the time OTP: the same engine over SHA-256
        assertArrayEquals(jdkHmac("HmacSHA256", longKey, message), projectHmac(new Sha256Digest(), longKey, message));
    }

    @Test
    public void sameEngineMacsASecondMessageUnderTheSameKey() throws Exception {
        byte[] key = "key".getBytes(StandardCharsets.US_ASCII);
        HmacEngine engine = new HmacEngine(new Sha1Digest());
        engine.init(new KeyParameter(key));
        byte[] out = new byte[engine.getMacSize()];
        byte[] first = "first".getBytes(StandardCharsets.US_ASCII);
        engine.update(first, 0, first.length);
        engine.doFinal(out, 0);
        byte[] second = "second message".getBytes(StandardCharsets.US_ASCII);
        engine.update(second, 0, second.length);
        engine.doFinal(out, 0);
        assertArrayEquals(jdkHmac("HmacSHA1", key, second), out);
    }
}
