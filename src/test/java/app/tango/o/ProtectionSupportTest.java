package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.welrorel.protection.model.TimingPhase;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ProtectionSupportTest {

    @Test
    public void phasesAreTimedAndReportedByName() {
        ScrollBarState timings = ScrollBarState.create();
        try (ScrollBarState.Measurement phase = timings.start(TimingPhase.Receiver)) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(25));
        }
        assertEquals(Collections.singletonMap(TimingPhase.Receiver, 25L), timings.getDurations());
        assertEquals("{\"config\":25}", EntryResolver.resolve(timings).toString());

        // A later measurement of the same phase replaces the earlier one.
        try (ScrollBarState.Measurement phase = timings.start(TimingPhase.Receiver)) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(40));
        }
        assertEquals("{\"config\":40}", EntryResolver.resolve(timings).toString());
    }

    @Test
    public void theConfigLoaderStopsAtItsHiddenFilePath() {
        // The path D(15396) is decoded by the hidden-class runtime before the file is opened.
        ClassNotFoundException stop = assertThrows(ClassNotFoundException.class, ConfigLoader::new);
        assertEquals("hidden-class-prepare", stop.getMessage());
    }

    @Test
    public void theLatchHandsOverOneValueEitherWayRound() throws Exception {
        BuildConfig<String> waiting = new BuildConfig<>();
        Thread producer = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            waiting.BuildConfig("late");
        });
        producer.start();
        assertEquals("late", waiting.protection());
        producer.join();

        BuildConfig<String> ready = new BuildConfig<>();
        ready.BuildConfig("early");
        assertEquals("early", ready.protection());
    }
}
