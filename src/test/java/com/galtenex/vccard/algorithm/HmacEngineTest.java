package com.galtenex.vccard.algorithm;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class HmacEngineTest {

    private static byte[] projectHmac(byte[] key, byte[] message) {
        HmacEngine engine = new HmacEngine(new Sha1Digest());
        engine.init(new KeyParameter(key));
        engine.update(message, 0, message.length);
        byte[] out = new byte[engine.getMacSize()];
        engine.doFinal(out, 0);
        return out;
    }

    private static byte[] jdkHmac(byte[] key, byte[] message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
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
        assertArrayEquals(jdkHmac(shortKey, message), projectHmac(shortKey, message));
        assertArrayEquals(jdkHmac(longKey, message), projectHmac(longKey, message));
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
        assertArrayEquals(jdkHmac(key, second), out);
    }
}
