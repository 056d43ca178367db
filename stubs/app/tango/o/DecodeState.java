/*
 * Stand-in for a state holder of the obfuscator's hidden-class runtime (outside code, served
 * nowhere): the decoders pass it to the hidden methods, which step its fields.
 */
package app.tango.o;

public final class DecodeState {
    public int index;
    public int length;
    public int key;
    public int shift;
    public char current;
}
