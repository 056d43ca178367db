/*
 * Receiver adapter that casts each value to String and passes it, with the PayloadBuilder given at
 * construction, to CertificateConverter.writeString.
 */
package app.tango.protection;

final class StringWriterReceiver implements com.welrorel.protection.functional.Receiver {
    private final PayloadBuilder heading;

    public StringWriterReceiver(PayloadBuilder builder) {
        this.heading = builder;
    }

    @Override // com.welrorel.protection.functional.Receiver
    public final void BuildConfig(Object obj) {
        CertificateConverter.writeString(this.heading, (String) obj);
    }
}
