/*
 * Builds a ParamBundle from a ScrollBarState's recorded durations. resolve hands each duration
 * entry, together with resolveEntry, to NetworkFailureException.protection and puts the entries
 * that come back into a fresh builder. resolveEntry rekeys an entry by its TimingPhase's
 * access$100 and leaves the duration unchanged. Both methods rewrite the counters asOf and
 * afterMonths, each from the other.
 */
package app.tango.o;

import java.util.Map;

import app.keyboard.StringDecryptor;
import app.tango.protection.ParamBundle;
import app.tango.protection.ParamBundleBuilder;
import app.tango.util.MapEntries;

/**
 * Turns recorded durations into parameters, one per timed phase.
 */
public final class EntryResolver {
    private static int afterMonths;
    private static int asOf;

    static {
        StringDecryptor.register(EntryResolver.class, 658);
    }

    /**
     * Both branches put the same entries: each duration under its phase's name, through
     * resolveEntry.
     */
    public static ParamBundle resolve(ScrollBarState scrollBarState) {
        int counter = asOf;
        // (c & 0x62) + (c | 0x62) equals c + 0x62, so i is asOf + 97; asOf 5 gives 102, and
        // afterMonths becomes 102.
        int i = (counter & 0x62) + (counter | 0x62) - 1;
        afterMonths = i % 128;
        ParamBundle protectionResult;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            protectionResult = ParamBundleBuilder.create()
                    .putAll(com.welrorel.protection.functional.NetworkFailureException.protection(EntryResolver::resolveEntry,
                    scrollBarState.getDurations().entrySet())).build();
        } else {
            protectionResult = ParamBundleBuilder.create()
                    .putAll(com.welrorel.protection.functional.NetworkFailureException.protection(EntryResolver::resolveEntry,
                    scrollBarState.getDurations().entrySet())).build();
            try {
                int i1 = 80 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int counter1 = asOf;
        // These three lines add 0x75 in pieces: (c ^ 0x75) plus twice (c & 0x75) is c + 117, so
        // asOf 20 gives 137 and afterMonths 9.
        int i1 = counter1 & ~0x75 | ~counter1 & 0x75;
        int i2 = -(-((counter1 & 0x75) << 1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        afterMonths = i3 % 128;
        if ((i3 % 2 == 0 ? 18 : 49) != 49) {
            try {
                int i4 = 11 / 0;
                return protectionResult;
            } catch (Throwable e) {
                throw e;
            }
        }
        return protectionResult;
    }

    /**
     * Maps an entry to one under the key's access$100 with the entry's value. The key must be a
     * TimingPhase, or the cast throws.
     */
    private static Map.Entry resolveEntry(Map.Entry entry) {
        int counter = afterMonths;
        // Adds 0x71 in pieces: twice (c | 0x71) minus (c ^ 0x71) is c + 113, so afterMonths 15
        // gives 128 and asOf 0.
        int i = (counter ^ 0x71 | counter & 0x71) << 1;
        int i1 = -(~counter & 0x71 | counter & ~0x71);
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        asOf = i2 % 128;
        if ((i2 % 2 != 0 ? 21 : 4) != 21) {
            // The value is carried over unchanged; only the key is replaced.
            Map.Entry lookup = MapEntries.entry(((com.welrorel.protection.model.TimingPhase) entry.getKey()).access$100,
                    entry.getValue());
            int counter1 = asOf;
            // The XOR part plus twice the AND part is asOf + 21; the -~ and the trailing -1
            // cancel.
            int i3 = (counter1 & ~0x15 | ~counter1 & 0x15) - ~((0x15 & counter1) << 1) - 1;
            afterMonths = i3 % 128;
            if ((i3 % 2 == 0 ? 94 : 72) == 72) {
                return lookup;
            }
            try {
                ((Object) null).hashCode();
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        MapEntries.entry(((com.welrorel.protection.model.TimingPhase) entry.getKey()).access$100,
                entry.getValue());
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
