package app.tango.internal;

/**
 * A packed value: nil, a list or a map, written as JSON text.
 */
public final class PackedValue {

    final Object json;

    PackedValue(Object json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
