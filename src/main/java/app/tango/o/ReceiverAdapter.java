package app.tango.o;

/**
 * Forwards each received value to Decoder.submit on the session given at construction.
 */
final class ReceiverAdapter implements com.welrorel.protection.functional.Receiver {
    private final Session session;

    @Override
    public final void BuildConfig(Object obj) {
        Decoder.submit(this.session, (com.welrorel.protection.model.values) obj);
    }

    public ReceiverAdapter(Session session) {
        this.session = session;
    }
}
