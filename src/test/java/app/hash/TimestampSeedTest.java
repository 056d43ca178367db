package app.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.keyboard.StringDecryptor;

public class TimestampSeedTest {

    @Test
    public void seedsWithTheCurrentTime() {
        String prefix = StringDecryptor.decrypt(7249);
        long before = System.currentTimeMillis();
        String seed = new TimestampSeed().getSeed();
        long after = System.currentTimeMillis();
        assertTrue(seed.startsWith(prefix));
        long time = Long.parseLong(seed.substring(prefix.length()));
        assertTrue(before <= time && time <= after);
        assertEquals(seed.length(), TimestampSeed.seedLength());
    }
}
