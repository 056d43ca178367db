package app.tango.internal;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map value from entries; keys are written as text.
 */
final class MapValueBuilder {

    private final Map<String, Object> map = new LinkedHashMap<>();

    static MapValueBuilder create() {
        return new MapValueBuilder();
    }

    MapValueBuilder putAll(Iterable<? extends Map.Entry<?, ?>> entries) {
        for (Map.Entry<?, ?> entry : entries) {
            map.put(String.valueOf(entry.getKey()), ArrayValueBuilder.unpack(entry.getValue()));
        }
        return this;
    }

    PackedValue build() {
        return new PackedValue(new JSONObject(map));
    }
}
