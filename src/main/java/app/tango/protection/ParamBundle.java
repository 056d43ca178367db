package app.tango.protection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named parameters, kept in order, in JSON object form.
 */
public final class ParamBundle {

    private final JSONObject values;

    ParamBundle(JSONObject values) {
        this.values = values;
    }

    /** Reads a bundle from its JSON text. */
    public static ParamBundle parse(String text) throws ParamException {
        try {
            return new ParamBundle(new JSONObject(text));
        } catch (JSONException e) {
            throw new ParamException(e);
        }
    }

    public String getString(String key) throws ParamException {
        try {
            return values.getString(key);
        } catch (JSONException e) {
            throw new ParamException(e);
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
