package app.tango.protection;

/**
 * Receiver adapter: each value goes to ParamBundleFactory.writeFailureToken with the builder given at
 * construction.
 */
final class FailureTokenWriterReceiver implements com.welrorel.protection.functional.Receiver {
    private final ParamBundleBuilder heading;

    public FailureTokenWriterReceiver(ParamBundleBuilder builder) {
        this.heading = builder;
    }

    @Override // com.welrorel.protection.functional.Receiver
    public final void BuildConfig(Object obj) {
        // Any other type throws ClassCastException.
        ParamBundleFactory.writeFailureToken(this.heading, (com.welrorel.protection.model.internalFailureToken) obj);
    }
}
