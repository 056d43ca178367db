package app.tango.internal;

import org.json.JSONObject;

/**
 * The packed value for "no value".
 */
final class NilValue {

    static final PackedValue INSTANCE = new PackedValue(JSONObject.NULL);

    private NilValue() {
    }
}
