package app.tango.protection;

/**
 * A token-request field taken from the client's options: the HTTP stack the requests go through.
 */
public final class ExtraField {

    public final String name;

    public ExtraField(String name) {
        this.name = name;
    }
}
