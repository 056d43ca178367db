/*
 * Holds an options record, an exchange request and a configuration value as a comparable triple,
 * and builds a key-value record describing a TLS exchange. BuildConfig(exchangeRequest) maps each
 * certificate of the request through fingerprintOf and stores the digests under
 * "server_certificates". It then lets the request's cipher-suite holder call putCipherSuite, which
 * adds "cipher_suite" entries to the same builder before the builder is finished. Every method
 * also advances the static counter and index pair with bit arithmetic that reduces to plain
 * addition, and the parity of the sum picks which branch runs.
 */
package com.welrorel.protection.j;

import com.welrorel.protection.functional.setFadingEdgeLength;
import com.welrorel.protection.functional.unregisterForContextMenu;
import com.welrorel.protection.i.protection;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public final class Protection {
    // Mixing state, updated by every method.
    private static int counter = 1;

    /**
     * Compared first in equals and weighted by 31 twice in hashCode, so it must be non-null before
     * either is called.
     */
    public com.welrorel.protection.model.onOptionsItemSelected protection_2;
    public com.welrorel.protection.model.blockingGetToken Protection_2;

    /**
     * Third component of equality and hash; the no-argument constructor leaves all three fields
     * null.
     */
    public com.welrorel.protection.functional.ProtectionException<com.welrorel.protection.model.BuildConfig> getToken_2;

    /**
     * Static, so it is shared with counter by every instance and thread; each method reads one and
     * writes the other modulo 128, which keeps both in 0..127 while the sums stay non-negative.
     */
    private static int index;

    public Protection() {}

    @Override
    public final boolean equals(Object obj) {
        // The sum is index + 124 - 1, which is index + 123. With index at 0, counter becomes 123,
        // and the odd parity takes the first branch.
        int sum = index + 124;
        int trapFlag = 1;
        int next = sum - 1;
        counter = next % 128;
        same: {
            if ((next % 2 == 0 ? 1 : 0) != 1) {
                // For the same reference, control jumps past the field checks to the path that
                // returns true.
                if ((this == obj ? 35 : 33) == 35) {
                    break same;
                }
            } else {
                int identity;
                try {
                    ((Protection) null).baseHashCode();
                    identity = this == obj ? 95 : 32;
                } catch (Throwable e) {
                    throw e;
                }
                if (identity == 95) {
                    break same;
                }
            }
            // A null argument or a different runtime class falls through to the shared return
            // false below.
            if ((obj != null ? 1 : 0) != 0) {
                int current = index;
                int shared = current & 0xf;
                int doubled = (current ^ 0xf | shared) << 1;
                int negated = -((current | 0xf) & ~shared);
                // This mix equals current + 15: doubled is (current | 15) << 1, negated is
                // -(current ^ 15), and the xor-plus-carry form adds them.
                int step = (doubled ^ negated) + ((negated & doubled) << 1);
                counter = step % 128;
                int stepParity = step % 2;
                if ((getClass() != obj.getClass() ? 0 : 1) == 1) {
                    Protection other = (Protection) obj;
                    // Fields are compared in declaration order, and the first mismatch ends the
                    // comparison; calling equals on a null field of this object throws
                    // NullPointerException.
                    if ((!this.protection_2.equals(other.protection_2) ? 65 : 4) != 65) {
                        if ((!this.Protection_2.equals(other.Protection_2) ? 1 : 0) != 1) {
                            boolean equals = this.getToken_2.equals(other.getToken_2);
                            int state = counter;
                            int low = state & 0x15;
                            int mixed = state ^ 0x15 | low;
                            // (low & mixed) + (mixed | low) is low + mixed, which is (state & 21)
                            // + (state | 21), that is state + 21.
                            int result = (low & mixed) + (mixed | low);
                            index = result % 128;
                            int resultParity = result % 2;
                            return equals;
                        }
                        int current2 = index;
                        int sum2 = (current2 & 0x3e) + (current2 | 0x3e);
                        int step2 = ((sum2 | 0xffffffff) << 1) - ~sum2;
                        counter = step2 % 128;
                        boolean matched = !(step2 % 2 != 0);
                        int current3 = index;
                        int shared3 = current3 & 0x45;
                        int doubled3 = (current3 ^ 0x45 | shared3) << 1;
                        int negated3 = -((current3 | 0x45) & ~shared3);
                        int step3 = (doubled3 ^ negated3) + ((negated3 & doubled3) << 1);
                        counter = step3 % 128;
                        if ((step3 % 2 != 0 ? 0 : trapFlag) != 0) {
                            try {
                                ((Protection) null).baseHashCode();
                                return matched;
                            } catch (Throwable e) {
                                throw e;
                            }
                        }
                        return matched;
                    }
                    int current2 = index;
                    int doubled2 = (current2 ^ 0xb | current2 & 0xb) << 1;
                    int negated2 = -(~current2 & 0xb | current2 & ~0xb);
                    int step2 = (doubled2 ^ negated2) + ((negated2 & doubled2) << 1);
                    counter = step2 % 128;
                    int step2Parity = step2 % 2;
                    // This overwrites the counter value just set, so only index + 75 decides the
                    // branch. For example, index 2 gives 77, which is odd, and false is returned
                    // directly.
                    int sum2 = index + 75;
                    counter = sum2 % 128;
                    if ((sum2 % 2 == 0 ? 1 : 0) != 1) {
                        return false;
                    }
                    try {
                        int length = ((Object[]) null).length;
                        return false;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            int current = index;
            // Xor plus the shifted carry is current + 23.
            int step = (current ^ 0x17) + ((current & 0x17) << 1);
            counter = step % 128;
            int stepParity = step % 2;
            return false;
        }
        int state = counter;
        int mixed = state & ~0x37 | ~state & 0x37;
        int carry = -(-((state & 0x37) << 1));
        // This reduces to state + 55 (0x37) and is stored into index.
        int after = (mixed ^ carry) + ((carry & mixed) << 1);
        index = after % 128;
        if (after % 2 != 0) {}
        return true;
    }

    @Override
    public final int hashCode() {
        int current = index;
        // (current & 75) + (current | 75) is current + 75, and its parity chooses the hash
        // formula.
        int next = (current & 0x4b) + (current | 0x4b);
        counter = next % 128;
        int hash;
        if ((next % 2 == 0 ? 19 : 85) != 85) {
            int first = (this.protection_2.hashCode() << 28) * this.Protection_2.hashCode() >>> 119;
            int third = -(-this.getToken_2.hashCode());
            int doubled = (first ^ third | first & third) << 1;
            int negated = -(~first & third | ~third & first);
            hash = ((doubled | negated) << 1) - (negated ^ doubled);
        } else {
            // With odd parity the result is 31*(31*a + b) + c over the three field hashes. For
            // hashes 1, 2 and 3 this gives 31*33 + 3 = 1026.
            int first = this.protection_2.hashCode() * 31;
            int second = this.Protection_2.hashCode();
            int doubled = (first | second) << 1;
            int negated = -(~first & second | ~second & first);
            // The negation chain reduces to + c: -(-c) is c, ~c is -c-1, its negation is c+1, and
            // ~ of that is -c-2, so subtracting it and the two 1s adds c.
            hash = (((doubled | negated) << 1) - (negated ^ doubled)) * 31 - ~-~-(-this.getToken_2.hashCode()) - 1 - 1;
        }
        return hash;
    }

    public static c.e.d.getToken BuildConfig(com.welrorel.protection.b.blockingGetToken exchangeRequest) {
        // counter + 13, reduced to 0..127, is stored into index before the record is built.
        int next = counter + 13;
        index = next % 128;
        int parity = next % 2;
        // Each certificate of the request is mapped through fingerprintOf, and the mapped sequence
        // is passed through functional.getToken.blockingGetToken before being stored.
        Iterable fingerprints = com.welrorel.protection.functional.getToken.blockingGetToken(com.welrorel.protection.functional.NetworkFailureException.BuildConfig(certificate -> fingerprintOf(certificate),
                exchangeRequest.blockingGetToken));
        // The builder must exist before the cipher-suite callback below captures it.
        com.welrorel.protection.h.Protection builder = com.welrorel.protection.h.Protection.getToken()
                .protection("server_certificates", protection.Protection().Protection(fingerprints).protection());
        // The callback writes each supplied cipher-suite string into the same builder via
        // putCipherSuite, so the builder is finished only after this call returns.
        exchangeRequest.protection_2.BuildConfig(cipherSuite -> putCipherSuite(builder, cipherSuite));
        c.e.d.getToken result = builder.blockingGetToken();
        int current = index;
        // ((current | 45) << 1) - (current ^ 45) is current + 45.
        int step = ((current | 0x2d) << 1) - (current ^ 0x2d);
        counter = step % 128;
        int stepParity = step % 2;
        return result;
    }

    // SHA-1 digest of the encoded certificate.
    private static Iterable fingerprintOf(Certificate certificate) {
        int current = index;
        int mixed = current & ~0x6f | ~current & 0x6f;
        int carry = (current & 0x6f) << 1;
        int next = ((mixed | carry) << 1) - (carry ^ mixed);
        counter = next % 128;
        com.welrorel.protection.functional.ProtectionException fingerprint;
        // Both branches compute the same digest; the parity of current + 111 only decides which
        // extra statements follow.
        if ((next % 2 == 0 ? 1 : 0) != 0) {
            // getEncoded is wrapped together with CertificateEncodingException.class, and the
            // wrapped result is unwrapped with get before hashing; the digest is then mapped with
            // c.e.c.a.c.getToken::protection.
            fingerprint = ((unregisterForContextMenu) setFadingEdgeLength.blockingGetToken(() -> certificate.getEncoded(),
                    CertificateEncodingException.class).get()).protection()
                    .getToken(com.welrorel.protection.c.getToken.SHA1).getToken(c.e.c.a.c.getToken::protection);
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            fingerprint = ((unregisterForContextMenu) setFadingEdgeLength.blockingGetToken(() -> certificate.getEncoded(),
                    CertificateEncodingException.class).get()).protection()
                    .getToken(com.welrorel.protection.c.getToken.SHA1).getToken(c.e.c.a.c.getToken::protection);
        }
        int after = index;
        int shared = after & 0x35;
        int doubled = (after ^ 0x35 | shared) << 1;
        int negated = -((after | 0x35) & ~shared);
        // doubled plus negated gives after + 53 (0x35).
        int step = ((doubled | negated) << 1) - (negated ^ doubled);
        counter = step % 128;
        int stepParity = step % 2;
        return fingerprint;
    }

    private static void putCipherSuite(com.welrorel.protection.h.Protection builder, String cipherSuite) {
        int current = index;
        // counter gets current + 15 here and after + 105 below. index is not changed in between,
        // so the second write replaces the first.
        int next = ((current | 0xf) << 1) - (current ^ 0xf);
        counter = next % 128;
        int parity = next % 2;
        // Each callback invocation adds one "cipher_suite" entry.
        builder.getToken("cipher_suite", cipherSuite);
        int after = index;
        int mixed = after ^ 0x69;
        int carry = (after & 0x69) << 1;
        int step = (mixed ^ carry) + ((carry & mixed) << 1);
        counter = step % 128;
        int stepParity = step % 2;
    }

    public Protection(com.welrorel.protection.model.onOptionsItemSelected options,
            com.welrorel.protection.model.blockingGetToken exchangeRequest,
            com.welrorel.protection.functional.ProtectionException<com.welrorel.protection.model.BuildConfig> configuration) {
        // No null checks are made here, and equals and hashCode call methods on all three fields.
        this.protection_2 = options;
        this.Protection_2 = exchangeRequest;
        this.getToken_2 = configuration;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
