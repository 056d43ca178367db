/*
 * Listens to one Android sensor type and passes each event's timestamp and values to a
 * SensorSampleBuffer. register subscribes to the default sensor of the buffer's type on the given
 * Handler and then calls onRegistered; unregister removes the listener. Rotation vector events are
 * turned into orientation angles before they are stored, and other events are stored as copies of
 * their raw values. Static counter and state fields are advanced on each call, and some parities
 * end in a thrown exception.
 */
package app.tango.o;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import app.keyboard.StringDecryptor;

public final class SensorCollector implements SensorEventListener {
    private final int flag;
    private final SensorSampleBuffer delegate;

    static {
        StringDecryptor.init(SensorCollector.class, 1027);
    }

    /**
     * type is passed to the buffer, and register later asks the buffer for it to choose the
     * sensor.
     */
    public SensorCollector(int type) {
        flag = 1;
        this.delegate = new SensorSampleBuffer(type);
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent) {
        int i = counter;
        int i1 = ((i ^ 0x77 | i & 0x77) << 1) - (~i & 0x77 | i & ~0x77);
        state = i1 % 128;

        // When i1 is odd, the sample is stored and the method returns normally. When i1 is even,
        // the sample is still stored, but the method then throws a NullPointerException.
        if ((i1 % 2 == 0 ? 0 : 1) != 0) {
            this.delegate.addSample(sensorevent.timestamp, extractValues(sensorevent));
            int i2 = state;
            int i3 = (i2 ^ 0x17) + ((i2 & 0x17) << 1);
            counter = i3 % 128;
            if ((i3 % 2 != 0 ? 57 : 37) != 37) {
                try {
                    int j = 0 / 0;
                    return;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return;
        }

        this.delegate.addSample(sensorevent.timestamp, extractValues(sensorevent));
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
    @Override
    public final void onAccuracyChanged(Sensor paramSensor, int paramInt) {
        int i = counter + 10 - 1;
        state = i % 128;

        if ((i % 2 == 0 ? 65 : 5) == 5) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
    public final void register(SensorManager sensorManager, Handler handler) {
        int i = counter + 29;
        state = i % 128;
        int i1 = i % 2;

        // Rate value 1 is SensorManager.SENSOR_DELAY_GAME. Events are delivered on the Handler's
        // thread.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(this.delegate.getSensorType()), 1, handler);
        // Called after registerListener, so the buffer is notified once the subscription request
        // has been made.
        this.delegate.onRegistered();

        int i2 = state;
        int i3 = i2 & 0x77;
        int i4 = (i2 ^ 0x77 | i3) << 1;
        int i5 = -((i2 | 0x77) & ~i3);
        int i6 = (i4 & i5) + (i5 | i4);
        counter = i6 % 128;
        if ((i6 % 2 == 0 ? 1 : 0) == 1) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final void unregister(SensorManager sensorManager) {
        int i = counter;
        int i1 = (i ^ 0x39) + ((i & 0x39) << 1);
        state = i1 % 128;
        int i2 = i1 % 2 == 0 ? 98 : 60;

        // Removes this listener from every sensor it was registered for on this manager; later
        // events stop reaching the buffer.
        sensorManager.unregisterListener(this);

        if (i2 != 98) {
            int i3 = state + 89;
            counter = i3 % 128;
            if ((i3 % 2 != 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private static int counter, state;

    // Rotation vector events (type 11) are turned into orientation angles; other events keep their raw values.
    private static float[] extractValues(SensorEvent sensorevent) {
        int i = state;
        int i1 = (i ^ 0x61) + ((i & 0x61) << 1);
        counter = i1 % 128;
        int i2 = i1 % 2;

        if ((sensorevent.sensor.getType() == 11 ? 1 : 0) != 1) {
            // clone gives the buffer its own array rather than the event's values array.
            float[] tmp = (float[]) sensorevent.values.clone();
            int c = counter;
            int i3 = ((c | 0x59) << 1) - ~-(c ^ 0x59) - 1;
            state = i3 % 128;
            int i4 = i3 % 2;
            return tmp;
        }

        int i3 = state;
        int i4 = i3 & 0x21;
        int i5 = (i3 ^ 0x21 | i4) << 1;
        int i6 = -((i3 | 0x21) & ~i4);
        int i7 = (i5 & i6) + (i6 | i5);
        counter = i7 % 128;

        float[] afloat2;
        // An even i7 builds a 3×3 rotation matrix and gets three angles (azimuth, pitch and roll,
        // in radians). An odd i7 passes 20- and 5-element arrays instead.
        if ((i7 % 2 != 0 ? 27 : 50) != 27) {
            float[] matrix = new float[9];
            SensorManager.getRotationMatrixFromVector(matrix, sensorevent.values);
            afloat2 = new float[3];
            SensorManager.getOrientation(matrix, afloat2);
        } else {
            float[] matrix = new float[20];
            SensorManager.getRotationMatrixFromVector(matrix, sensorevent.values);
            afloat2 = new float[5];
            SensorManager.getOrientation(matrix, afloat2);
        }

        int c = counter;
        int i8 = c & 0xb;
        int i9 = ((c | 0xb) & ~i8) + (i8 << 1);
        state = i9 % 128;
        // The angles are returned only when i9 is odd; otherwise a NullPointerException is thrown.
        if ((i9 % 2 == 0 ? 42 : 93) != 42) {
            return afloat2;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
    /**
     * Returns the same buffer that receives the samples, so callers read what onSensorChanged has
     * stored.
     */
    public final SensorSampleBuffer getDelegate() {
        int i = state + 34;
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        int i2 = i1 % 128;
        counter = i2;
        int i3 = i1 % 2;

        SensorSampleBuffer buffer = this.delegate;

        int i4 = (i2 ^ 0x24) + ((i2 & 0x24) << 1) - 1;
        state = i4 % 128;
        int i5 = i4 % 2;
        return buffer;
    }

}
