package app.tango.o;

/**
 * Where the SDK's parts report errors; the host sets the receiver, which drops them until then.
 */
public final class ErrorReporter {

    public static com.welrorel.protection.functional.Receiver<String> receiver = message -> { };

    private ErrorReporter() {
    }
}
