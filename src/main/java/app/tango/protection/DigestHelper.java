/*
 * Hashes a set of strings into one digest: a MessageDigest from the given algorithm object is fed
 * the bytes of each element in iteration order, then finalized once at the end. The static
 * counters rewritten between steps are not fed into the hash.
 */
package app.tango.protection;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Set;

import app.keyboard.StringDecryptor;
import app.tango.core.DigestAlgorithm;
import app.tango.internal.Charsets;

public final class DigestHelper {
    private static int opaqueCounter;
    private static int opaqueState;

    static {
        StringDecryptor.initClass(DigestHelper.class, 641);
    }

    /**
     * The result depends on the set's iteration order, so two sets with the same elements in a
     * different order hash differently. An empty set gives the digest of empty input.
     */
    public static byte[] digest(DigestAlgorithm factory, Set<String> set) {
        int i = opaqueCounter;
        int i1 = i & 0x65;
        int i2 = ((i | 0x65) & ~i1) - ~(i1 << 1) - 1;
        opaqueState = i2 % 128;
        int i3 = i2 % 2;
        MessageDigest digest = factory.createDigest();
        Iterator<String> iterator = set.iterator();
        int state = opaqueState;
        int i4 = state & 0x71;
        int i5 = -(-(state ^ 0x71 | i4));
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        opaqueCounter = i6 % 128;
        int i7 = i6 % 2;
        while ((iterator.hasNext() ? 1 : 0) == 1) {
            int i8 = opaqueState + 71;
            opaqueCounter = i8 % 128;
            int i9 = i8 % 2;
            // Bytes use Charsets.charset, so changing that charset changes every digest.
            digest.update(iterator.next().getBytes(Charsets.charset));
            int i10 = opaqueCounter;
            int i11 = i10 & 0x3b;
            int i12 = i11 - ~-(-(i10 ^ 0x3b | i11)) - 1;
            opaqueState = i12 % 128;
            int i13 = i12 % 2;
        }
        // Finalizes once, after every element has been fed in; digest() also resets the
        // MessageDigest.
        byte[] bs = digest.digest();
        int i8 = opaqueCounter;
        int i9 = (i8 & ~9 | ~i8 & 9) - ~-(-((i8 & 9) << 1)) - 1;
        opaqueState = i9 % 128;
        int i10 = i9 % 2;
        return bs;
    }
}
