/*
 * Stand-in for a state holder of the obfuscator's hidden-class runtime (outside code, served
 * nowhere): the decoders pass it to the hidden methods, which step its fields. Its prepare step
 * is hidden code as well: like a class load, it throws ClassNotFoundException for the marker
 * "hidden-class-prepare".
 */
package app.tango.o;

public final class CipherCursor {
    public int index;
    public int offset;

    public static char[] prepare(long key, char[] chars, int flags) throws ClassNotFoundException {
        throw new ClassNotFoundException("hidden-class-prepare");
    }
}
