/*
 * Keeps a private copy of a byte array, made at construction, and hands that copy out from getData
 * while stepping two static counters.
 */
package app.tango.protection;

import app.keyboard.StringDecryptor;

public final class ByteArrayHolder implements ByteSource {
    private byte[] data;
    private static int protectionMarker;
    private static int errorMarker;

    static {
        StringDecryptor.register(ByteArrayHolder.class, 593);
    }

    public ByteArrayHolder(byte[] bytes) {
        this(bytes, 0, bytes.length);
    }
    private ByteArrayHolder(byte[] bytes, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(bytes, 0, this.data, 0, length);
    }
    public final byte[] getData() {
        int marker = protectionMarker;
        int combined = marker | 0x11;
        int next = (combined << 1) - (combined & ~(marker & 0x11));
        errorMarker = next % 128;
        int parity = next % 2;
        // The stored array itself is returned, not a fresh copy, so changes a caller makes show up
        // in later getData calls.
        byte[] toReturn = this.data;
        // (m & 0x3e) + (m | 0x3e) equals m + 62, so with a marker of 0 next2 is 61, which is odd,
        // and the array is returned.
        int next2 = (marker & 0x3e) + (marker | 0x3e) + 0 - 1;
        errorMarker = next2 % 128;
        if (next2 % 2 != 0) {
            return toReturn;
        }
        ((Object) null).hashCode();
        throw null;
    }
}
