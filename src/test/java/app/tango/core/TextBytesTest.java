package app.tango.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.spongycastle.util.encoders.Hex;

public class TextBytesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesBytesAsBase64Text() {
        assertEquals("Zm9vYmFy", TextBytes.toText("foobar".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("AP+A", TextBytes.toText(new byte[] {0, (byte) 0xff, (byte) 0x80}));
    }

    @Test
    public void digestsAFile() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        assertArrayEquals(Hex.decode("a9993e364706816aba3e25717850c26c9cd0d89d"),
                FileDigest.digestFile(DigestAlgorithm.SHA1, file));
    }
}
