/*
 * Stand-in for the obfuscator's string runtime (outside code, served nowhere).
 * Registration does nothing; each look-up returns the marker "hidden-" + id.
 */
package app.keyboard;

public final class aA {

    private aA() {
    }

    public static String a(int id) {
        return StringDecryptor.decrypt(id);
    }

    public static void a(Class<?> owner, int id) {
    }
}
