package app.tango.protection;

/**
 * The first configuration value of a payload's handle, as a token part.
 */
final class FieldEncoder {

    private FieldEncoder() {
    }

    static String encode(com.welrorel.protection.model.access$000 field) {
        return field.getToken;
    }
}
