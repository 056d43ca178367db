/*
 * Wraps an encoder function so that applying it encodes the input, encrypts the encoded text under
 * a static key with a fresh random nonce, and returns the result as a "1."-prefixed token.
 * Instances come only from the Protection factory, because the constructor is private. apply
 * drives the chain: encoder output to string, string to bytes, bytes plus a 24-byte nonce to a
 * nonce-tag-ciphertext array, which is then encoded and prefixed. KEY is computed once at class
 * load and shared by all instances.
 */
package com.welrorel.protection.j;

import c.e.c.b.e.protection;

import com.welrorel.protection.functional.onContextItemSelected;
import com.welrorel.protection.functional.setFadingEdgeLength;

import java.security.SecureRandom;

public final class ProtectionException<T> implements onContextItemSelected {

    /**
     * Built once in the static block and used for every encryption by every instance.
     */
    private static final byte[] KEY;
    // Mixing state, updated by every method.
    private static int counter;

    private final onContextItemSelected<T, c.e.d.getToken> encoder;
    private static int index;

    /**
     * Per-instance source of the 24-byte nonces, so two encryptions of the same text produce
     * different output.
     */
    private final SecureRandom random = new SecureRandom();

    static {
        index = 1;
        // Derived from the string constant by setFadingEdgeLength.BuildConfig with the
        // b.blockingGetToken::Protection function; an exception here fails class initialisation.
        KEY = setFadingEdgeLength.BuildConfig(com.welrorel.protection.b.blockingGetToken::Protection,
                "YOUR_BASE64_KEY");
        int current = counter;
        int shared = current & 0x63;
        int next = ((current ^ 0x63 | shared) << 1) - ((current | 0x63) & ~shared);
        index = next % 128;
        int parity = next % 2;
    }

    private ProtectionException(onContextItemSelected<T, c.e.d.getToken> configuration) {
        this.encoder = configuration;
    }

    public static <T> onContextItemSelected<T, com.welrorel.protection.model.getToken<T>> Protection(onContextItemSelected<T, c.e.d.getToken> configuration) {
        ProtectionException encryptor = new ProtectionException<>(configuration);
        int next = counter + 104 - 1;
        index = next % 128;
        if ((next % 2 != 0 ? 0 : 1) != 0) {
            try {
                int length = ((Object[]) null).length;
                return encryptor;
            } catch (Throwable e) {
                throw e;
            }
        }
        return encryptor;
    }

    // Encrypts the encoded value and prefixes it with the format version.
    @Override
    public final Object apply(Object obj) {
        // The encoder must return a non-null value, because toString is called on it before
        // encryption.
        com.welrorel.protection.model.getToken token = new com.welrorel.protection.model.getToken<>("1." + com.welrorel.protection.b.blockingGetToken.Protection(encrypt(encoder.apply((T) obj).toString())));
        int state = counter;
        int next = ((state ^ 0x43 | state & 0x43) << 1) - ~-(~state & 0x43 | state & ~0x43) - 1;
        index = next % 128;
        int parity = next % 2;
        return token;
    }

    private byte[] encrypt(String str) {
        int current = index;
        int sum = (current & 0x34) + (current | 0x34);
        // sum is current + 52, and ~sum + 2*sum is sum - 1, so counter gets current + 51.
        int next = ~sum + ((sum & ~0) << 1);
        counter = next % 128;
        int parity = next % 2;
        // A fresh nonce is drawn on each call, sized to the 24 bytes the layout reserves at the
        // front.
        byte[] nonce = new byte[24];
        random.nextBytes(nonce);
        byte[] encrypt = encrypt(str.getBytes(com.welrorel.protection.i.valueOf.Protection), nonce);
        int state = counter;
        int low = state & 0x5f;
        int step = low + (state ^ 0x5f | low);
        index = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            return encrypt;
        }
        try {
            ((ProtectionException) null).baseHashCode();
            return encrypt;
        } catch (Throwable e) {
            throw e;
        }
    }

    // Output layout: 24-byte nonce, 16-byte tag at offset 24, ciphertext at offset 40.
    private static byte[] encrypt(byte[] plaintext, byte[] nonce) {
        c.e.c.b.e.blockingGetToken cipher = new protection();
        cipher.getToken(new c.e.c.b.b.getToken(new c.e.c.b.b.protection(KEY), nonce));
        // This 32-byte buffer is passed through the cipher in place before any plaintext, and its
        // output becomes the mac key, so each nonce yields its own mac key.
        byte[] macKey = new byte[32];
        cipher.blockingGetToken(macKey, 32, macKey, 0);
        int length = -(-plaintext.length);
        int shared = length & 0x28;
        // (length & 40) + (length ^ 40 | length & 40) is length + 40, which leaves room for the
        // nonce and the tag. A 10-byte plaintext gives a 50-byte array.
        byte[] output = new byte[shared + (length ^ 0x28 | shared)];
        cipher.blockingGetToken(plaintext, plaintext.length, output, 40);
        c.e.c.b.a.protection mac = new c.e.c.b.a.protection();
        mac.getToken(new c.e.c.b.b.protection(macKey));
        // The mac covers only the ciphertext region starting at offset 40 and writes its result at
        // offset 24.
        mac.getToken(output, 40, plaintext.length);
        mac.getToken(output, 24);
        // The nonce is copied in last, after the mac has been computed over the ciphertext.
        System.arraycopy(nonce, 0, output, 0, 24);
        int state = counter;
        int sum = (state & 0x6e) + (state | 0x6e);
        int next = (sum & ~0) + (sum | 0xffffffff);
        index = next % 128;
        if ((next % 2 == 0 ? 48 : 86) != 86) {
            try {
                ((ProtectionException) null).baseHashCode();
                return output;
            } catch (Throwable e) {
                throw e;
            }
        }
        return output;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
