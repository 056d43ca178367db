package app.tango.protection;

/**
 * A token's context, as a token part.
 */
final class ContextEncoder {

    private ContextEncoder() {
    }

    static String encode(TokenContext context) {
        return context.packageName;
    }
}
