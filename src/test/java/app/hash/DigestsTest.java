package app.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DigestsTest {

    @Test
    public void digestsStopAtTheHiddenAlgorithmNames() {
        // digest2 asks MessageDigest for decrypt(7308), digestString for decrypt(7306): both give null
        assertNull(Digests.digest2("abc".getBytes(StandardCharsets.US_ASCII)));
        assertNull(Digests.digestString("abc"));
        assertNull(Digests.digest2(null));
        assertEquals(20, Digests.randomBytes(20).length);
    }
}
