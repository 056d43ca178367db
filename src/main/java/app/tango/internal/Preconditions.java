/*
 * Rejects null arguments: checkNotNull returns its argument unchanged, or throws a
 * NullPointerException, which is what throwing a null reference does in Java.
 */
package app.tango.internal;

import app.keyboard.StringDecryptor;

public final class Preconditions {
    private static int stateA;
    private static int stateB;

    static {
        StringDecryptor.register(Preconditions.class, 389);
    }

    public static <T> T checkNotNull(T t) {
        int i = stateA + 122;
        // ((i | -1) << 1) - ~i reduces to i - 1, so i2 is stateA + 121.
        int i2 = ((i | 0xffffffff) << 1) - ~i;
        int i3 = i2 % 128;
        stateB = i3;
        int i4 = i2 % 2;
        if (t == null) {
            throw null;
        }
        int i5 = i3 & 0x3f;
        int i6 = i5 + (i3 ^ 0x3f | i5);
        stateA = i6 % 128;
        if (i6 % 2 == 0) {
            return t;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
}
