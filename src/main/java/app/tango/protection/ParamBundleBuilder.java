package app.tango.protection;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds a ParamBundle; a later value under the same name replaces the earlier one.
 */
public final class ParamBundleBuilder {

    private final JSONObject values = new JSONObject();

    private ParamBundleBuilder() {
    }

    public static ParamBundleBuilder create() {
        return new ParamBundleBuilder();
    }

    /** Puts a text, number or boolean; a non-finite number is refused. */
    public ParamBundleBuilder put(String name, Object value) {
        try {
            values.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** Puts each entry; the keys are names. */
    public ParamBundleBuilder putAll(Iterable<? extends Map.Entry> entries) {
        for (Map.Entry<?, ?> entry : entries) {
            put((String) entry.getKey(), entry.getValue());
        }
        return this;
    }

    public ParamBundle build() {
        return new ParamBundle(values);
    }
}
