package app.tango.o;

/**
 * A value a payload builder refuses: a number JSON cannot hold.
 */
public final class BuilderException extends Exception {

    public BuilderException(Throwable cause) {
        super(cause);
    }
}
