package app.tango.protection;

import org.json.JSONArray;

/**
 * Builds a token as a JSON array of its parts, in order.
 */
public final class TokenBuilder {

    private final JSONArray parts = new JSONArray();

    private TokenBuilder() {
    }

    public static TokenBuilder newBuilder() {
        return new TokenBuilder();
    }

    /** Adds a part: a text or a built token. */
    public TokenBuilder add(Object part) {
        parts.put(part);
        return this;
    }

    public TokenBuilder append(Object part) {
        return add(part);
    }

    public JSONArray build() {
        return parts;
    }
}
