/*
 * Times named phases against the elapsed-realtime clock in milliseconds. start reads the clock
 * into a Measurement. Because Measurement is AutoCloseable, it fits a try-with-resources block,
 * and its close stores now minus that reading under the phase in durations. getDurations returns a
 * read-only live view of that map, which EntryResolver turns into parameters.
 */
package app.tango.o;

import android.os.SystemClock;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.keyboard.StringDecryptor;

public final class ScrollBarState {
    private static int check = 1;
    private static int layout;
    /**
     * One duration per phase; HashMap.put on close overwrites a phase that is measured again.
     */
    private final HashMap<com.welrorel.protection.model.TimingPhase, Long> durations = new HashMap();
    /**
     * The Measurement constructor and close both read this clock, so start and end come from one
     * source.
     */
    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> source;

    static {
        StringDecryptor.register(ScrollBarState.class, 285);
    }

    public static ScrollBarState create() {
        // create always reads the elapsed-realtime clock, in milliseconds.
        ScrollBarState scrollBarState = new ScrollBarState(SystemClock::elapsedRealtime);
        int i = check;
        int i1 = i & 0x45;
        // (i & 0x45) + ((i ^ 0x45) | (i & 0x45)) is i + 69, so the initial check of 1 gives layout
        // 70.
        int i2 = i1 + (i ^ 0x45 | i1);
        layout = i2 % 128;
        if ((i2 % 2 != 0 ? 79 : 0) != 79) {
            return scrollBarState;
        }
        try {
            int i3 = 83 / 0;
            return scrollBarState;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final Map<com.welrorel.protection.model.TimingPhase, Long> getDurations() {
        int i = check;
        int i1 = i & 0x41;
        int i2 = ((i | 0x41) & ~i1) - ~(i1 << 1) - 1;
        layout = i2 % 128;
        Map unmodifiableMap;
        if ((i2 % 2 != 0 ? 66 : 38) != 66) {
            // The view reflects later closes but rejects writes with
            // UnsupportedOperationException.
            unmodifiableMap = Collections.unmodifiableMap(this.durations);
        } else {
            unmodifiableMap = Collections.unmodifiableMap(this.durations);
            try {
                int i3 = 75 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return unmodifiableMap;
    }

    public final Measurement start(com.welrorel.protection.model.TimingPhase receiver) {
        Measurement measurement = new Measurement(receiver, (byte) 0);
        int counter = layout;
        int i = counter & 0x5b;
        // Together these lines compute layout + 91, as twice (c | 0x5b) minus (c ^ 0x5b).
        int i1 = (counter ^ 0x5b | i) << 1;
        int i2 = -((counter | 0x5b) & ~i);
        int i3 = (i1 & i2) + (i2 | i1);
        check = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 1) {
            return measurement;
        }
        try {
            int i4 = 33 / 0;
            return measurement;
        } catch (Throwable e) {
            throw e;
        }
    }

    private ScrollBarState(com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> source) {
        this.source = source;
    }

    public final class Measurement implements AutoCloseable {
        private static int layout;
        private static int style;
        /**
         * Bound to the ScrollBarState that created the measurement; close writes its duration
         * there.
         */
        private ScrollBarState owner = ScrollBarState.this;
        private final com.welrorel.protection.model.TimingPhase receiver;
        private final long startValue;

        static {
            StringDecryptor.register(Measurement.class, 573);
        }

        private Measurement(com.welrorel.protection.model.TimingPhase receiver) {
            this.receiver = receiver;
            // Reading the clock here makes the measured span begin when start is called.
            this.startValue = ((Long) ScrollBarState.this.source.protection()).longValue();
        }

        @Override
        public final void close() {
            int i = layout + 21;
            style = i % 128;
            int i1 = i % 2;
            // A measurement started at 1000 and closed at 1250 stores 250; closing it twice stores
            // the longer second span.
            this.owner.durations.put(this.receiver,
                    Long.valueOf(((Long) this.owner.source.protection()).longValue() - this.startValue));
            int i2 = layout;
            // layout here is Measurement's own static field. (i2 ^ 0x14) + 2(i2 & 0x14) is i2 +
            // 20. Then (i3 | -1) << 1 is -2 and -~i3 is i3 + 1, so i4 is i3 - 1 and style becomes
            // layout + 19.
            int i3 = (i2 ^ 0x14) + ((i2 & 0x14) << 1);
            int i4 = ((i3 | 0xffffffff) << 1) - ~i3;
            style = i4 % 128;
            if ((i4 % 2 == 0 ? 0 : 1) != 1) {
                try {
                    int i5 = 36 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }

        /**
         * The byte only tells this constructor apart from the private one; start passes 0.
         */
        Measurement(com.welrorel.protection.model.TimingPhase receiver, byte b) {
            this(receiver);
        }
    }
}
