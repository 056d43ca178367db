package app.tango.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object of a payload.
 */
final class ObjectBuilder {

    private final JSONObject values = new JSONObject();

    private ObjectBuilder() {
    }

    static ObjectBuilder create() {
        return new ObjectBuilder();
    }

    ObjectBuilder putString(String name, String value) throws BuilderException {
        return put(name, value);
    }

    ObjectBuilder putFloat(String name, Float value) throws BuilderException {
        return put(name, value.doubleValue());
    }

    ObjectBuilder putArray(String name, JSONArray value) throws BuilderException {
        return put(name, value);
    }

    private ObjectBuilder put(String name, Object value) throws BuilderException {
        try {
            values.put(name, value);
        } catch (JSONException e) {
            throw new BuilderException(e);
        }
        return this;
    }

    JSONObject build() {
        return values;
    }
}
