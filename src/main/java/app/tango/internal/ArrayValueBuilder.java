package app.tango.internal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a list value, one element at a time.
 */
final class ArrayValueBuilder {

    private final JSONArray array = new JSONArray();

    static ArrayValueBuilder create() {
        return new ArrayValueBuilder();
    }

    ArrayValueBuilder addInt(Integer value) {
        array.put(value);
        return this;
    }

    ArrayValueBuilder add(Object value) {
        array.put(unpack(value));
        return this;
    }

    /** Adds the values as one nested list. */
    ArrayValueBuilder addList(Iterable<?> values) {
        JSONArray list = new JSONArray();
        for (Object value : values) {
            list.put(unpack(value));
        }
        array.put(list);
        return this;
    }

    /** Adds a packed list or map. */
    ArrayValueBuilder addList(PackedValue value) {
        array.put(value.json);
        return this;
    }

    PackedValue build() {
        return new PackedValue(array);
    }

    static Object unpack(Object value) {
        return value instanceof PackedValue ? ((PackedValue) value).json : JSONObject.wrap(value);
    }
}
