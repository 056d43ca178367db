package app.tango.o;

import java.util.List;

/**
 * What one sensor delivered: its type, two times (milliseconds after registration: first and
 * last sample) and the samples.
 */
public final class EventRecord {

    private final int type;
    private final float primaryValue;
    private final float secondaryValue;
    private final List<float[]> samples;

    EventRecord(int type, float primaryValue, float secondaryValue, List<float[]> samples) {
        this.type = type;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.samples = samples;
    }

    public int getType() {
        return type;
    }

    public float getPrimaryValue() {
        return primaryValue;
    }

    public float getSecondaryValue() {
        return secondaryValue;
    }

    public List<float[]> getSamples() {
        return samples;
    }
}
