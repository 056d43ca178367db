/*
 * Stand-in for a state holder of the obfuscator's hidden-class runtime (outside code, served
 * nowhere): the decoders pass it to the hidden methods, which step its fields.
 */
package app.tango.security;

public final class CipherState {
    public int index;
}
