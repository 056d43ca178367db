package app.tango.o;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The samples one sensor delivers after it is registered, with their times.
 */
final class SensorSampleBuffer {

    private final int sensorType;
    private final List<float[]> samples = new ArrayList<>();
    private long registeredAt;
    private long firstAt;
    private long lastAt;

    SensorSampleBuffer(int sensorType) {
        this.sensorType = sensorType;
    }

    int getSensorType() {
        return sensorType;
    }

    synchronized void onRegistered() {
        registeredAt = SystemClock.elapsedRealtimeNanos();
    }

    /** Keeps a sample; timestamp is the event's, in nanoseconds on the elapsed-realtime clock. */
    synchronized void addSample(long timestamp, float[] values) {
        if (samples.isEmpty()) {
            firstAt = timestamp;
        }
        lastAt = timestamp;
        samples.add(values);
    }

    /** The record of what was collected: the times of the first and last sample, in milliseconds after registration. */
    synchronized EventRecord toRecord() {
        boolean none = samples.isEmpty();
        return new EventRecord(sensorType, none ? 0F : (firstAt - registeredAt) / 1e6F,
                none ? 0F : (lastAt - registeredAt) / 1e6F, new ArrayList<>(samples));
    }
}
