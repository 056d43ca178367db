/*
 * Stand-in for the obfuscator's string pool (outside code, served nowhere).
 * Registration does nothing; each look-up returns the marker "hidden-" + id.
 */
package stringpool;

import app.keyboard.StringDecryptor;

public final class StringPool {

    private StringPool() {
    }

    public static String get(int id) {
        return StringDecryptor.decrypt(id);
    }

    public static void register(Class<?> owner, int id) {
    }
}
