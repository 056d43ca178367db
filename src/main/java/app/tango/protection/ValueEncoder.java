package app.tango.protection;

/**
 * The second configuration value of a payload's handle, as a token part.
 */
final class ValueEncoder {

    private ValueEncoder() {
    }

    static String encode(com.welrorel.protection.model.lambda$protection$4 value) {
        return value.getToken;
    }
}
