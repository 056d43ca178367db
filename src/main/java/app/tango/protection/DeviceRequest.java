package app.tango.protection;

/**
 * A device request: its settings and identity, sent as a request body.
 */
public final class DeviceRequest {

    private final RequestSettings settings;
    private final Identity identity;

    public DeviceRequest(RequestSettings settings, Identity identity) {
        this.settings = settings;
        this.identity = identity;
    }

    public RequestSettings getSettings() {
        return settings;
    }

    public Identity getIdentity() {
        return identity;
    }
}
