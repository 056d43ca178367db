/*
 * Wraps one int of flag bits as an immutable value, built through the nested Protection builder.
 * Receiver.blockingGetToken() returns a fresh builder. Each getToken(flag, enabled) call ORs the
 * flag into the builder's bits when enabled is true. BuildConfig() then copies the current bits
 * into a new Receiver. Receivers compare and hash by that int and print it in hexadecimal. Every
 * method also rewrites the static counters.
 */
package com.welrorel.protection.i;

public final class Receiver {

    // Parity counters; on some parities the methods deliberately throw at runtime.
    private static int state = 1;

    private static int counter;
    /**
     * Final and set once in the constructor. It alone decides equals, hashCode and toString.
     */
    public final int getToken;

    private Receiver(int i) {
        this.getToken = i;
    }

    /**
     * Package-visible constructor used by the builder. The byte argument is ignored and only
     * selects this overload over the private one.
     */
    Receiver(int i, byte b) {
        this(i);
    }

    /**
     * Returns a new builder whose bits start at zero.
     */
    public static Protection blockingGetToken() {
        Protection protection = new Protection((byte) 0);
        int i = state;
        int i2 = (i & 87) + (i | 87);
        counter = i2 % 128;
        if ((i2 % 2 != 0 ? 5 : 58) != 5) {
            return protection;
        }
        int i3 = 11 / 0;
        return protection;
    }

    @Override
    public final boolean equals(Object obj) {
        int i = state;
        int i2 = ((i | 10) << 1) - (i ^ 10);
        int i3 = (i2 & ~0) + (i2 | 0xffffffff);
        counter = i3 % 128;
        identity: {
            if ((i3 % 2 != 0 ? 68 : 63) != 63) {
                ((Receiver) null).superHashCode();
                if ((this == obj ? 1 : 0) == 0) {
                    break identity;
                }
            } else if ((this == obj ? 0 : 1) == 1) {
                break identity;
            }
            // This branch is reached only when obj is this instance, so it reports equality.
            int i4 = counter;
            int i5 = (i4 & ~1 | ~i4 & 1) + ((i4 & 1) << 1);
            state = i5 % 128;
            return true;
        }
        if ((obj != null ? 1 : 0) != 0) {
            int i4 = state;
            int i5 = (i4 & 36) + (i4 | 36) - 1;
            counter = i5 % 128;
            boolean sameClass;
            if ((i5 % 2 != 0 ? 1 : 0) != 1) {
                sameClass = getClass() == obj.getClass();
            } else {
                Class<?> cls = getClass();
                Class<?> cls2 = obj.getClass();
                ((Receiver) null).superHashCode();
                sameClass = cls == cls2;
            }
            // Reached only for a non-null object of exactly this runtime class. The result then
            // depends only on whether the two int values match.
            if (sameClass) {
                Receiver receiver = (Receiver) obj;
                if ((this.getToken != receiver.getToken ? 31 : 36) != 31) {
                    int i6 = counter;
                    int i7 = ((i6 | 65) << 1) - (i6 ^ 65);
                    state = i7 % 128;
                    int i8 = i7 % 2;
                    int i9 = counter;
                    int i10 = ((i9 ^ 89 | i9 & 89) << 1) - (~i9 & 89 | i9 & ~89);
                    state = i10 % 128;
                    if ((i10 % 2 == 0 ? 99 : 58) != 99) {
                        return true;
                    }
                    ((Receiver) null).superHashCode();
                    return true;
                }
                int i6 = counter;
                int i7 = i6 & 113;
                int i8 = ((i6 | 113) & ~i7) + (i7 << 1);
                state = i8 % 128;
                int i9 = i8 % 2;
                return false;
            }
        }
        int i4 = state;
        int i5 = (i4 ^ 21) + ((i4 & 21) << 1);
        counter = i5 % 128;
        if ((i5 % 2 != 0 ? 30 : 31) != 31) {
            ((Receiver) null).superHashCode();
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = counter;
        int i2 = ((i ^ 119 | i & 119) << 1) - (~i & 119 | i & ~119);
        state = i2 % 128;
        int i3 = i2 % 2;
        // The hash is the stored int itself, so 0x14 hashes to 20 and equal values hash alike.
        int i4 = this.getToken;
        int i5 = state;
        int i6 = ((i5 | 59) << 1) - (i5 ^ 59);
        counter = i6 % 128;
        if ((i6 % 2 != 0 ? 10 : 59) != 10) {
            return i4;
        }
        int i7 = 23 / 0;
        return i4;
    }

    @Override
    public final String toString() {
        int i = state;
        int i2 = (i ^ 124) + ((i & 124) << 1) + 0 - 1;
        counter = i2 % 128;
        String hexString;
        if ((i2 % 2 != 0 ? 89 : 98) != 89) {
            // Integer.toHexString prints the unsigned two's-complement form without a prefix. For
            // example, 255 gives "ff" and -1 gives "ffffffff".
            hexString = Integer.toHexString(this.getToken);
        } else {
            hexString = Integer.toHexString(this.getToken);
            int i3 = 73 / 0;
        }
        return hexString;
    }

    private int superHashCode() {
        return super.hashCode();
    }

    /**
     * Mutable builder for one Receiver. Its bits live per instance, while its counters are static
     * and shared by all builders.
     */
    public static final class Protection {

        private static int counter;
        private static int state = 1;

        /**
         * Accumulated flags. They start at 0 and can only gain bits, since no path clears one.
         */
        private int bits;

        Protection(byte b) {
            this();
        }

        private Protection() {
        }

        /**
         * Sets the bits of i when z is true and leaves them unchanged when z is false. It returns
         * this instance so calls can be chained.
         */
        public final Protection getToken(int i, boolean z) {
            int i1 = state;
            int i2 = i1 & 1;
            int i3 = -(-(i1 | 1));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            counter = i4 % 128;
            apply: {
                if ((i4 % 2 != 0 ? 1 : 0) != 1) {
                    if ((z ? 38 : 73) != 38) {
                        break apply;
                    }
                } else {
                    int length = ((Object[]) null).length;
                    if ((z ? 49 : 61) == 61) {
                        break apply;
                    }
                }
                int i5 = state;
                int i6 = (i5 & 117) + (i5 | 117);
                counter = i6 % 128;
                int i7 = i6 % 2;
                int i8 = this.bits;
                // x ^ i | (i & x) equals x | i. For example, x = 0b0101 and i = 0b0011 give 0b0110
                // | 0b0001 = 0b0111, so setting an already-set flag again changes nothing.
                this.bits = i8 ^ i | (i & i8);
                int i9 = counter;
                int i10 = i9 & 17;
                int i11 = (i9 | 17) & ~i10;
                int i12 = -(-(i10 << 1));
                int i13 = (i11 & i12) + (i11 | i12);
                state = i13 % 128;
                int i14 = i13 % 2;
            }
            int i15 = counter;
            int i16 = i15 ^ 121;
            int i17 = (i15 & 121) << 1;
            int i18 = ((i16 | i17) << 1) - (i17 ^ i16);
            state = i18 % 128;
            if ((i18 % 2 != 0 ? 26 : 17) != 26) {
                int i19 = 28 / 0;
                return this;
            }
            return this;
        }

        /**
         * Copies the current int into a new Receiver. Later getToken calls on this builder do not
         * change receivers already returned.
         */
        public final Receiver BuildConfig() {
            Receiver receiver = new Receiver(this.bits, (byte) 0);
            int i = counter;
            int i2 = i & 29;
            int i3 = ((i ^ 29 | i2) << 1) - ((i | 29) & ~i2);
            state = i3 % 128;
            if ((i3 % 2 == 0 ? 1 : 0) != 1) {
                return receiver;
            }
            ((Protection) null).superHashCode();
            return receiver;
        }

        /**
         * Returns the identity-based Object hash of this builder.
         */
        private int superHashCode() {
            return super.hashCode();
        }
    }
}
