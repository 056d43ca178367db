package app.tango.internal;

import org.spongycastle.util.Pack;

/**
 * Reads and writes one little-endian int, by spongycastle's Pack.
 */
final class IntCodec {

    private IntCodec() {
    }

    static int read(byte[] bytes, int offset) {
        return Pack.littleEndianToInt(bytes, offset);
    }

    static void write(int value, byte[] bytes, int offset) {
        Pack.intToLittleEndian(value, bytes, offset);
    }
}
