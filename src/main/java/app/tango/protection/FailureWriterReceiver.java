package app.tango.protection;

/**
 * Receiver adapter: each ExtraField goes to ParamBundleFactory.writeExtraField with the stored builder.
 */
final class FailureWriterReceiver implements com.welrorel.protection.functional.Receiver {
    private final ParamBundleBuilder heading;

    public FailureWriterReceiver(ParamBundleBuilder builder) {
        this.heading = builder;
    }

    @Override // com.welrorel.protection.functional.Receiver
    public final void BuildConfig(Object obj) {
        ParamBundleFactory.writeExtraField(this.heading, (ExtraField) obj);
    }
}
