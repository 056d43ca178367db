package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64CodecTest {

    @Test
    public void decodesBase64Text() {
        assertEquals("foobar", new String(Base64Codec.decodeString("Zm9vYmFy"), StandardCharsets.US_ASCII));
        assertArrayEquals(new byte[] {0, (byte) 0xff, (byte) 0x80}, Base64Codec.decodeString("AP+A"));
        assertEquals("fo", Base64Codec.fromBytes(Base64Codec.decodeString("Zm8")));
    }

    @Test
    public void skipsBytesOutsideTheAlphabet() {
        byte[] text = {'Z', 'm', (byte) 0xc3, '9', 'v', '\n', (byte) 0x80, 'Y', 'm', 'F', 'y', '='};
        assertEquals("foobar", new String(Base64Codec.decode(text), StandardCharsets.US_ASCII));
    }
}
