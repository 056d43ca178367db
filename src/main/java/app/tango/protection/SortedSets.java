/*
 * Copies any Iterable into a TreeSet, so the result holds its elements in natural order, with
 * elements that compareTo reports as equal kept only once, while stepping two private static
 * counters.
 */
package app.tango.protection;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import app.keyboard.StringDecryptor;

public final class SortedSets {
    private static int protectionMarker;
    private static int getTokenMarker;

    static {
        StringDecryptor.register(SortedSets.class, 696);
    }

    public static <E extends Comparable<E>> Set<E> toSortedSet(Iterable<E> iterable) {
        Set<E> set = new TreeSet<>();
        Iterator<E> iterator = iterable.iterator();
        int marker = getTokenMarker;
        int lowBit = marker & 1;
        // Both branches add one: a counter of 0 gives next 1 and parity 1. Nothing in this class
        // writes getTokenMarker, so it stays 0.
        int next = ((marker | 1) & ~lowBit) + (lowBit << 1);
        protectionMarker = next % 128;
        int parity = next % 2;
        while (true) {
            if (!iterator.hasNext()) {
                // With a counter of 0, endMarker is 29, whose parity of 1 matches the entry
                // parity, so the filled set is returned.
                int endMarker = getTokenMarker + 30 - 1;
                protectionMarker = endMarker % 128;
                if (endMarker % 2 == parity) {
                    return set;
                }
                // A counter whose parity differs from the entry value ends in an ArithmeticException.
                int trap = 25 / 0;
                return set;
            }
            int current = getTokenMarker;
            int low = current & 0x3f;
            int high = -(-(current ^ 0x3f | low));
            // For a counter of 0, low is 0 and high is 63, so stepMarker is 126 - 63 = 63, which
            // is odd and matches the entry parity, so the loop goes on.
            int stepMarker = ((low | high) << 1) - (high ^ low);
            protectionMarker = stepMarker % 128;
            set.add(iterator.next());
            // A counter whose parity differs from the entry value ends in a NullPointerException.
            if (stepMarker % 2 != parity) {
                ((Object) null).hashCode();
                throw null;
            }
        }
    }
}
