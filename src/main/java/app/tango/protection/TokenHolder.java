/*
 * Holds a label and a token string behind getters and setters. Neither setter checks its argument,
 * so null is stored and returned as given. Each accessor also rewrites the static counters, which
 * every instance shares. The stored field is read or written before any counter check runs.
 */
package app.tango.protection;

import app.keyboard.StringDecryptor;

public final class TokenHolder {
    private static int opaqueCounter;
    private static int opaqueState;
    private String label;
    private String token;

    static {
        StringDecryptor.initClass(TokenHolder.class, 432);
    }

    /**
     * Returns the token as last set, or null before any setToken call.
     */
    public final String getToken() {
        int state = opaqueState;
        int i = ((state | 0x25) << 1) - (state ^ 0x25);
        int i1 = i % 128;
        opaqueCounter = i1;
        int i2 = i % 2;
        String token = this.token;
        int i3 = (i1 & 0x7d) + (i1 | 0x7d);
        opaqueState = i3 % 128;
        int i4 = i3 % 2;
        return token;
    }

    /**
     * Replaces any earlier token; the counter arithmetic around the assignment never uses the
     * value.
     */
    public final void setToken(String token) {
        int state = opaqueState;
        int i = state & 0x6d;
        int i1 = state ^ 0x6d | i;
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        opaqueCounter = i2 % 128;
        int i3 = i2 % 2 != 0 ? 48 : 47;
        this.token = token;
        if (i3 != 48) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Returns the label as last set, or null before any setLabel call.
     */
    public final String getLabel() {
        int i = opaqueCounter;
        int i1 = i & 5;
        int i2 = (i ^ 5 | i1) << 1;
        int i3 = -(~i1 & (i | 5));
        int i4 = (i2 & i3) + (i2 | i3);
        opaqueState = i4 % 128;
        int i5 = i4 % 2;
        String s = label;
        int i6 = (i ^ 0x31) + ((i & 0x31) << 1);
        opaqueState = i6 % 128;
        int i7 = i6 % 2;
        return s;
    }

    /**
     * Replaces any earlier label; the assignment happens before the counter check below.
     */
    public final void setLabel(String s) {
        int state = opaqueState;
        int i = (state & 0x46) + (state | 0x46) + 0 - 1;
        int i1 = i % 128;
        opaqueCounter = i1;
        int i2 = i % 2;
        label = s;
        int i3 = (i1 & 0x31) + (i1 | 0x31);
        opaqueState = i3 % 128;
        if ((i3 % 2 == 0 ? 24 : 17) == 17) {
            return;
        }
        try {
            ((Object) null).hashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
