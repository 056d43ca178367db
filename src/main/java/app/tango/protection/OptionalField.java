package app.tango.protection;

/**
 * A token-request field taken from the client's options: what the calls are executed on.
 */
public final class OptionalField {

    public final String name;

    public OptionalField(String name) {
        this.name = name;
    }
}
