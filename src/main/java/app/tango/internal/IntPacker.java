package app.tango.internal;

import org.spongycastle.util.Pack;

/**
 * Reads little-endian ints, by spongycastle's Pack.
 */
final class IntPacker {

    private IntPacker() {
    }

    static void bytesToInts(byte[] bytes, int offset, int[] ints, int intOffset, int count) {
        Pack.littleEndianToInt(bytes, offset, ints, intOffset, count);
    }
}
