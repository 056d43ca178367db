/*
 * Holds a list of EventRecord, a ConfigEntries and a TokenIndicators for TokenProvider.convert,
 * which reads only the listener list. Each getter also steps the static counters counter and
 * sequence. Every instance shares these counters, and each write reduces its value mod 128, so
 * both stay in 0..127.
 */
package app.tango.o;

import java.util.List;

import app.keyboard.aA;

public final class TokenConfig {
    private static int counter;
    private static int sequence;
    private final List<EventRecord> listeners;
    private final ConfigEntries id;
    private final TokenIndicators indicators;

    static {
        aA.a(TokenConfig.class, 61);
    }

    /**
     * Stores the three references exactly as given, with no null check and no copy, so the getters
     * return these same objects.
     */
    public TokenConfig(List<EventRecord> listeners, ConfigEntries id, TokenIndicators indicators) {
        this.listeners = listeners;
        this.id = id;
        this.indicators = indicators;
    }

    public final List<EventRecord> getListeners() {
        // The step is sequence + 9. For example, sequence 0 gives step 9 and sets counter to 9.
        // Because 9 is odd, the branch that returns the list is taken.
        int step = sequence + 10 - 1;
        int slot = step % 128;
        counter = slot;
        if ((step % 2 == 0 ? 0 : 1) == 1) {
            List<EventRecord> listeners = this.listeners;
            int both = slot & 0x45;
            int either = (slot | 0x45) & ~both;
            int carry = both << 1;
            int next = (either ^ carry) + ((either & carry) << 1);
            sequence = next % 128;
            int parity = next % 2;
            return listeners;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final ConfigEntries getId() {
        int current = sequence;
        int both = current & 0x1b;
        int mixed = current ^ 0x1b | both;
        int sum = ((both | mixed) << 1) - (mixed ^ both);
        int slot = sum % 128;
        counter = slot;
        int parity = sum % 2;
        ConfigEntries id = this.id;
        // The xor plus twice the common bits equals slot + 45. For example, 105 + 45 = 150, and
        // 150 % 128 stores 22 in sequence.
        int next = (slot & ~0x2d | ~slot & 0x2d) + ((slot & 0x2d) << 1);
        sequence = next % 128;
        int nextParity = next % 2;
        return id;
    }

    public final TokenIndicators getIndicators() {
        int current = sequence;
        int both = current & 0x6f;
        int rest = ~both & (current | 0x6f);
        int carry = both << 1;
        int sum = ((rest | carry) << 1) - (carry ^ rest);
        counter = sum % 128;
        int parity = sum % 2;
        TokenIndicators indicators = this.indicators;
        int common = current & 0x51;
        int mixed = current ^ 0x51 | common;
        int next = (common & mixed) + (mixed | common);
        counter = next % 128;
        int nextParity = next % 2;
        return indicators;
    }
}
