package app.hash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;

import app.keyboard.StringDecryptor;
import app.util.HiddenAlgorithms;

public class DigestsTest {

    @After
    public void forgetTheNames() {
        HiddenAlgorithms.clear();
    }

    @Test
    public void digestsBytesWithTheNamedAlgorithm() throws Exception {
        HiddenAlgorithms.alias("MessageDigest", StringDecryptor.decrypt(7308), "SHA-256");
        byte[] input = "abc".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(MessageDigest.getInstance(StringDecryptor.decrypt(7308)).digest(input), Digests.digest2(input));
        assertNull(Digests.digest2(null));
        assertEquals(20, Digests.randomBytes(20).length);
    }
}
