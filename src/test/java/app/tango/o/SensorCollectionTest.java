package app.tango.o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorCollectionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    private final ShadowSensorManager shadow = Shadows.shadowOf(sensors);

    private void send(int type, long afterNanos, float... values) {
        Sensor sensor = sensors.getDefaultSensor(type);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos() + afterNanos).build(), sensor);
    }

    @Test
    public void collectsGyroscopeAndRotationSamplesThenStopsAtTheHiddenPayloadKeys() {
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        SensorCollector gyroscope = new SensorCollector(Sensor.TYPE_GYROSCOPE);
        SensorCollector rotation = new SensorCollector(Sensor.TYPE_ROTATION_VECTOR);
        Handler handler = new Handler(Looper.getMainLooper());
        gyroscope.register(sensors, handler);
        rotation.register(sensors, handler);

        send(Sensor.TYPE_GYROSCOPE, 5_000_000L, 0.5F, -1F, 2F);
        float[] quarterTurn = {0F, 0F, (float) Math.sin(Math.PI / 4), (float) Math.cos(Math.PI / 4)};
        send(Sensor.TYPE_ROTATION_VECTOR, 6_000_000L, quarterTurn);
        send(Sensor.TYPE_GYROSCOPE, 9_000_000L, 1F, 1F, 1F);
        gyroscope.unregister(sensors);
        rotation.unregister(sensors);
        send(Sensor.TYPE_GYROSCOPE, 10_000_000L, 7F, 7F, 7F);

        EventRecord gyro = handleToken.protection.apply(gyroscope);
        assertEquals(Sensor.TYPE_GYROSCOPE, gyro.getType());
        assertEquals(5F, gyro.getPrimaryValue(), 0.001F);
        assertEquals(9F, gyro.getSecondaryValue(), 0.001F);
        assertEquals(2, gyro.getSamples().size());
        assertArrayEquals(new float[] {0.5F, -1F, 2F}, gyro.getSamples().get(0), 0F);

        // A rotation vector is kept as the orientation angles it gives.
        float[] matrix = new float[9];
        SensorManager.getRotationMatrixFromVector(matrix, quarterTurn);
        float[] angles = SensorManager.getOrientation(matrix, new float[3]);
        EventRecord turn = handleToken.protection.apply(rotation);
        assertArrayEquals(angles, turn.getSamples().get(0), 0F);
        assertEquals(-Math.PI / 2, turn.getSamples().get(0)[0], 0.001);

        TokenProvider serializer = new TokenProvider();
        List<EventRecord> none = Collections.emptyList();
        assertEquals("[]", ((app.tango.protection.TokenRequest) serializer.getToken(
                new TokenConfig(none, new ConfigEntries(), new TokenIndicators()))).value);
        // Each record's keys are decoded with lengths taken from hidden strings.
        assertThrows(NegativeArraySizeException.class, () -> serializer.getToken(
                new TokenConfig(Arrays.asList(gyro, turn), new ConfigEntries(), new TokenIndicators())));
    }

    @Test
    public void theCollectionStopsAtTheBlankSensorServiceName() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> blockingGetToken.ErrorHandler(context));
    }

    @Test
    public void samplesJsonCannotHoldAreSkipped() {
        ArrayBuilder samples = ArrayBuilder.create();
        TokenProvider.feedFloats(samples, new float[] {1F, Float.NaN, 2.5F, Float.POSITIVE_INFINITY});
        assertEquals("[1,2.5]", samples.build().toString());
    }
}
