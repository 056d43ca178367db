package app.tango.protection;

/**
 * Receiver adapter: each FailureEntry goes to FailureWriter.writeEntry with the stored builder.
 */
final class FailureWriterReceiver implements com.welrorel.protection.functional.Receiver {
    private final PayloadBuilder heading;

    public FailureWriterReceiver(PayloadBuilder builder) {
        this.heading = builder;
    }

    @Override // com.welrorel.protection.functional.Receiver
    public final void BuildConfig(Object obj) {
        FailureWriter.writeEntry(this.heading, (FailureEntry) obj);
    }
}
