package app.tango.core;

/**
 * Text that does not decode.
 */
public class CodecException extends Exception {

    public CodecException(Throwable cause) {
        super(cause);
    }
}
