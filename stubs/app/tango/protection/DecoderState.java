/*
 * Stand-in for a state holder of the obfuscator's hidden-class runtime (outside code, served
 * nowhere): the decoders pass it to the hidden methods, which step its fields.
 */
package app.tango.protection;

public final class DecoderState {
    public int index;
    public char first;
    public char second;
    public int rowA;
    public int rowB;
    public int columnA;
    public int columnB;
}
