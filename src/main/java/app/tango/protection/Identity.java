package app.tango.protection;

/**
 * Who a device request speaks for: an id and its value.
 */
public final class Identity {

    private final String id;
    private final String value;

    public Identity(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
