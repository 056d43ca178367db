/*
 * Stand-in for a state holder of the obfuscator's hidden-class runtime (outside code, served
 * nowhere): the decoders pass it to the hidden methods, which step its fields.
 */
package app.tango.protection;

public final class DecodeState {
    public int position;
    public char current;
    public char previous;
    public int count;
}
