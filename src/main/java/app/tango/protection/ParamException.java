package app.tango.protection;

/**
 * A parameter bundle that cannot be read: malformed text, or a missing or unusable value.
 */
public final class ParamException extends Exception {

    public ParamException(Throwable cause) {
        super(cause);
    }
}
