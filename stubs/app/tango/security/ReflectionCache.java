/*
 * Stand-in for the obfuscator's hidden-class runtime (outside code, served nowhere): a cache of
 * reflectively found methods and the loader of the hidden classes that hold them. The class
 * names are hidden like the strings, so resolveClass looks up the marker "hidden-class-" + id,
 * which no class bears, and throws ClassNotFoundException.
 */
package app.tango.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectionCache {

    public static final Map<Integer, Object> cache = new ConcurrentHashMap<>();

    private ReflectionCache() {
    }

    public static Object resolveClass(int id, int length, char key) throws ClassNotFoundException {
        return Class.forName("hidden-class-" + id);
    }
}
