package app.tango.o;

/**
 * A response body that could not be read.
 */
public final class ResponseParseException extends com.welrorel.protection.model.ProtectionException {

    public ResponseParseException(Throwable cause) {
        super(cause);
    }
}
