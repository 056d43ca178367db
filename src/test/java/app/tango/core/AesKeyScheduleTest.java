package app.tango.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.spongycastle.util.encoders.Hex;

public class AesKeyScheduleTest {

    private static final byte[] KEY = Hex.decode("2b7e151628aed2a6abf7158809cf4f3c");

    @Test
    public void expandsTheFips197ExampleKey() {
        int[] words = AesKeySchedule.expandKey(KEY, 10);
        assertEquals(44, words.length);
        assertEquals(0x2b7e1516, words[0]);
        assertEquals(0xa0fafe17, words[4]);
        assertEquals(0x7a96b943, words[9]);
        assertEquals(0xb6630ca6, words[43]);

        int[] roundKeys = AesKeySchedule.generateKeys(KEY, 10);
        assertEquals(words[40], roundKeys[0]);
        assertEquals(words[0], roundKeys[40]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAKeyThatIsNot16Bytes() {
        AesKeySchedule.expandKey(new byte[24], 12);
    }
}
