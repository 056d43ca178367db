/*
 * Pairs a values instance with a BuildConfig instance and gives the pair value-based equality and
 * hashing. Both fields are public and mutable, and the no-argument constructor leaves them null.
 * hashCode calls methods on both fields. equals calls the values field's equals whenever it
 * compares against another instance of the same class. Both fields must therefore be set before
 * either method is used on such objects. Every call also updates the static counters.
 */
package com.welrorel.protection.i;

public final class ProtectionException {

    // Parity counters; on some parities the methods deliberately throw at runtime.
    private static int seed;
    private static int tl0 = 1;

    /**
     * Compared first in equals, and weighted by 31 in hashCode.
     */
    public values blockingGetToken;

    /**
     * Compared only after the values field matched, and added unweighted in hashCode.
     */
    public com.welrorel.protection.c.BuildConfig protection;

    public ProtectionException() {
    }

    public ProtectionException(values blockingGetToken, com.welrorel.protection.c.BuildConfig protection) {
        this.blockingGetToken = blockingGetToken;
        this.protection = protection;
    }

    @Override
    public final boolean equals(Object obj) {
        int i = seed;
        int i2 = (i & ~25 | ~i & 25) - ~-(-((i & 25) << 1)) - 1;
        tl0 = i2 % 128;
        identity: {
            if ((i2 % 2 == 0 ? 53 : 44) != 44) {
                ((ProtectionException) null).superHashCode();
                if ((this == obj ? 14 : 34) == 34) {
                    break identity;
                }
            } else if ((this == obj ? 24 : 68) == 68) {
                break identity;
            }
            int i3 = tl0;
            int i4 = (i3 ^ 47 | i3 & 47) << 1;
            int i5 = -(~i3 & 47 | i3 & ~47);
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            seed = i6 % 128;
            boolean z;
            if (i6 % 2 != 0) {
                z = false;
            } else {
                z = true;
            }
            int i7 = tl0;
            int i8 = ((i7 | 39) << 1) - (i7 ^ 39);
            seed = i8 % 128;
            if ((i8 % 2 == 0 ? 0 : 1) != 0) {
                int i9 = 54 / 0;
                return z;
            }
            return z;
        }
        // Only a non-null object of exactly the same runtime class goes on to the field
        // comparison. Null or a subclass instance falls through to the final false.
        if ((obj != null ? 15 : 73) == 15) {
            int i3 = tl0 + 40;
            int i4 = ((i3 | 0xffffffff) << 1) - ~i3;
            seed = i4 % 128;
            int i5 = i4 % 2;
            if ((getClass() != obj.getClass() ? 1 : 0) != 1) {
                ProtectionException other = (ProtectionException) obj;
                // Compares the values field first. The BuildConfig field decides the result only
                // when the first comparison matched; otherwise the result is false.
                if ((!this.blockingGetToken.equals(other.blockingGetToken) ? 57 : 18) != 57) {
                    boolean equals = this.protection.equals(other.protection);
                    int i6 = tl0 + 87;
                    seed = i6 % 128;
                    int i7 = i6 % 2;
                    return equals;
                }
                int i6 = seed;
                int i7 = (i6 ^ 71) - ~-(-((i6 & 71) << 1)) - 1;
                tl0 = i7 % 128;
                int i8 = i7 % 2;
                int i9 = seed;
                int i10 = i9 & 89;
                int i11 = ((i9 ^ 89 | i10) << 1) - ((i9 | 89) & ~i10);
                tl0 = i11 % 128;
                int i12 = i11 % 2;
                return false;
            }
        }
        int i3 = seed;
        int i4 = (i3 ^ 52) + ((i3 & 52) << 1);
        int i5 = (i4 & ~0) + (i4 | 0xffffffff);
        tl0 = i5 % 128;
        int i6 = i5 % 2;
        return false;
    }

    /**
     * Computes 31 * hash(values) + hash(BuildConfig), matching the fields compared in equals.
     */
    @Override
    public final int hashCode() {
        int i = tl0;
        int i2 = ((i | 71) << 1) - (i ^ 71);
        seed = i2 % 128;
        int i3 = i2 % 2;
        int hashCode = this.blockingGetToken.hashCode() * 31;
        int hashCode2 = this.protection.hashCode();
        int i4 = hashCode ^ hashCode2;
        // The bit expression equals hashCode + hashCode2. For example, with 62 and 5: a & b | a ^
        // b = 63, shifted left gives 126, and 126 - 59 = 67.
        int i5 = ((hashCode & hashCode2 | i4) << 1) - i4;
        int i6 = seed;
        int i7 = (i6 | 39) << 1;
        int i8 = -(~i6 & 39 | i6 & ~39);
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        tl0 = i9 % 128;
        if ((i9 % 2 != 0 ? 0 : 1) != 0) {
            ((ProtectionException) null).superHashCode();
            return i5;
        }
        return i5;
    }

    /**
     * Returns the identity-based Object hash rather than the field-based override above.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
