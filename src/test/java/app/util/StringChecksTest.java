package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.keyboard.StringDecryptor;

public class StringChecksTest {

    @Test
    public void checksPresenceKeywordAndPrefix() {
        assertTrue(StringChecks.isPresent("value"));
        assertFalse(StringChecks.isPresent(StringDecryptor.decrypt(9995)));
        assertFalse(StringChecks.isPresent(null));

        assertTrue(StringChecks.containsKeyword(" a" + StringDecryptor.decrypt(9994) + "b "));
        assertFalse(StringChecks.containsKeyword("ab"));
        assertFalse(StringChecks.containsKeyword(StringDecryptor.decrypt(9993)));

        assertTrue(StringChecks.startsWithPrefix(" " + StringDecryptor.decrypt(9997) + "x"));
        assertFalse(StringChecks.startsWithPrefix("x" + StringDecryptor.decrypt(9997)));
        assertFalse(StringChecks.startsWithPrefix(null));
    }
}
