package app.tango.o;

/**
 * Forwards each received value to Decoder.submit on the builder given at construction.
 */
final class ReceiverAdapter implements com.welrorel.protection.functional.Receiver {
    private final app.tango.protection.ParamBundleBuilder session;

    @Override
    public final void BuildConfig(Object obj) {
        Decoder.submit(this.session, (com.welrorel.protection.model.values) obj);
    }

    public ReceiverAdapter(app.tango.protection.ParamBundleBuilder session) {
        this.session = session;
    }
}
