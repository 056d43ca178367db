/*
 * Stand-in for the obfuscator's string runtime (outside code, served nowhere).
 * Registration calls do nothing; each look-up returns the marker "hidden-" + id,
 * distinct per id and never the plain text.
 */
package app.keyboard;

public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(int id) {
        return "hidden-" + id;
    }

    public static String decode(int id) {
        return decrypt(id);
    }

    public static String get(int id) {
        return decrypt(id);
    }

    public static void decrypt(Class<?> owner, int id) {
    }

    public static void init(Class<?> owner, int id) {
    }

    public static void initClass(Class<?> owner, int id) {
    }

    public static void initFields(Class<?> owner, int id) {
    }

    public static void initKey(Class<?> owner, int id) {
    }

    public static void initStrings(Class<?> owner, int id) {
    }

    public static void loadStrings(Class<?> owner, int id) {
    }

    public static void register(Class<?> owner, int id) {
    }
}
