package app.tango.o;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds a JSON array of a payload.
 */
final class ArrayBuilder {

    private final JSONArray values = new JSONArray();

    private ArrayBuilder() {
    }

    static ArrayBuilder create() {
        return new ArrayBuilder();
    }

    ArrayBuilder add(Object value) {
        values.put(value);
        return this;
    }

    ArrayBuilder addFloat(Float value) throws BuilderException {
        try {
            values.put(value.doubleValue());
        } catch (JSONException e) {
            throw new BuilderException(e);
        }
        return this;
    }

    JSONArray build() {
        return values;
    }
}
