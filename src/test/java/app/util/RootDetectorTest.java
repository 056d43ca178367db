package app.util;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import app.keyboard.StringDecryptor;

public class RootDetectorTest {

    @Test
    public void findsAnExecutableSuBinary() throws Exception {
        // The first directory the detector probes, with the binary's name, relative to the
        // working directory as the names are.
        File su = new File(StringDecryptor.decrypt(9932) + StringDecryptor.decrypt(9935));
        assertTrue(su.createNewFile());
        try {
            assertTrue(su.setExecutable(true));
            assertTrue(RootDetector.isRooted());
        } finally {
            su.delete();
        }
    }
}
