/*
 * Stand-in for the obfuscator's hidden-class runtime (outside code, served nowhere): a cache of
 * reflectively found methods and the loader of the hidden classes that hold them. The class
 * names are hidden like the strings, so loadClass looks up the marker "hidden-class-" + id, which
 * no class bears, and throws ClassNotFoundException.
 */
package app.tango.protection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MethodCache {

    public static final Map<Integer, Object> methods = new ConcurrentHashMap<>();

    private MethodCache() {
    }

    public static Object loadClass(int id, int length, char key) throws ClassNotFoundException {
        return Class.forName("hidden-class-" + id);
    }
}
