package app.tango.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.spongycastle.util.encoders.Hex;

public class HexStringsTest {

    @Test
    public void writesBytesAsLowerCaseHex() throws Exception {
        byte[] data = {0x00, 0x1f, (byte) 0xa0, (byte) 0xff, 0x7e};
        String text = HexStrings.decrypt(data);
        assertEquals("001fa0ff7e", text);
        assertArrayEquals(data, Hex.decode(text));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(4, new HexCodec().encode(data, 1, 2, out));
        assertEquals("1fa0", out.toString("US-ASCII"));
    }
}
