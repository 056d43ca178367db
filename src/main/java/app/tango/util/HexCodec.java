/*
 * Turns bytes into hexadecimal text written to an OutputStream, two alphabet bytes per input byte.
 * It also builds a reverse table from alphabet bytes back to their values 0..15. The constructor
 * fills decodeTable once per instance, and encode reads only alphabet. Both methods step the
 * static flowCounter/flowState pair, and the value initTable leaves in flowState decides which
 * branch encode's loop takes.
 */
package app.tango.util;

import java.io.IOException;
import java.io.OutputStream;

import app.keyboard.StringDecryptor;

public final class HexCodec implements ByteEncoder {
    // Control-flow counters.
    private static int flowCounter;
    private static int flowState;
    /**
     * Sixteen digit bytes; the position of a byte in this array is the 4-bit value it writes for.
     */
    private byte[] alphabet = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
    /**
     * Indexed by byte value, so only values 0..127 can be looked up. Entries that are not digits
     * stay -1 after initTable, so a -1 lookup means the byte is not a digit.
     */
    private byte[] decodeTable = new byte[128];

    static {
        StringDecryptor.initClass(HexCodec.class, 643);
    }

    public HexCodec() {
        initTable();
    }

    // Fills the reverse lookup table; upper-case hex digits map like lower-case ones.
    private void initTable() {
        int state = flowState;
        int masked = state & 0x1b;
        int mixed = state ^ 0x1b | masked;
        // Reduces to state + 27; with flowState still at its start value 0 this is 27, which is
        // odd, so the fill starts at index 0.
        int next = (masked ^ mixed) + ((mixed & masked) << 1);
        flowCounter = next % 128;
        int index;
        if (next % 2 == 0) {
            index = 1;
        } else {
            index = 0;
        }
        while (true) {
            byte[] table = this.decodeTable;
            if ((index < table.length ? 62 : 85) != 85) {
                int counter = flowCounter;
                // Reduces to counter + 87, which is 114 when flowCounter is 27; that is even, so
                // the loop takes the lower path.
                int step = (counter & 0x57) + (counter | 0x57);
                flowState = step % 128;
                if ((step % 2 != 0 ? 57 : 44) != 44) {
                    table[index] = -1;
                    index += 125;
                    index = index - 0 - 1;
                    continue;
                }
                table[index] = -1;
                int low = index & 1;
                // Works out to index + 1, since (index & 1) + (index | 1) always adds one.
                index = low - ~-(-(index ^ 1 | low)) - 1;
                continue;
            }
            int base = flowCounter + 106;
            // Equals base - 1.
            int afterFill = ~base + ((base & ~0) << 1);
            flowState = afterFill % 128;
            int fillParity = afterFill % 2;
            int position = 0;
            while (true) {
                byte[] digits = alphabet;
                if ((position < digits.length ? 1 : 0) != 1) {
                    byte[] finalTable = this.decodeTable;
                    finalTable[65] = finalTable[97];
                    finalTable[66] = finalTable[98];
                    finalTable[67] = finalTable[99];
                    finalTable[68] = finalTable[100];
                    finalTable[69] = finalTable[101];
                    finalTable[70] = finalTable[102];
                    int counter = flowCounter;
                    // Reduces to counter + 65, which is 92 from 27 and even, so initTable returns
                    // here and leaves flowState at 92.
                    int end = (counter & ~0x41 | ~counter & 0x41) + ((counter & 0x41) << 1);
                    flowState = end % 128;
                    if ((end % 2 != 0 ? 74 : 17) != 74) {
                        return;
                    }
                    try {
                        ((Object) null).hashCode();
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                int counter = flowCounter;
                // Reduces to counter + 63, which is 90 when counter is 27 and even, so each digit
                // is recorded below and position moves by one.
                int step = (counter ^ 0x40) + ((counter & 0x40) << 1) - 0 - 1;
                flowState = step % 128;
                if ((step % 2 != 0 ? 1 : 0) != 0) {
                    this.decodeTable[digits[position]] = (byte) position;
                    int shifted = (position & 0x35 | ~position & ~0x35) + ((position & ~0x35) << 1);
                    int common = shifted & 0x3a;
                    int combined = -(-(shifted ^ 0x3a | common));
                    position = (common & combined) + (common | combined);
                    continue;
                }
                // Records the reverse mapping; for example, the byte stored at alphabet[10] maps
                // back to 10.
                this.decodeTable[digits[position]] = (byte) position;
                position += 2;
                position--;
            }
        }
    }

    /**
     * Writes the bytes data[offset .. offset+length-1] high nibble first, so byte 0xAB becomes
     * alphabet[10] then alphabet[11]. Returns length << 1; length 0 writes nothing and returns 0.
     * Bounds are not checked: an index past data.length raises ArrayIndexOutOfBoundsException, and
     * an IOException from the stream stops the work mid-write.
     */
    @Override
    public final int encode(byte[] data, int offset, int length, OutputStream stream) throws IOException {
        int state = flowState;
        int first = (state & 0x53) + (state | 0x53);
        flowCounter = first % 128;
        int firstParity = first % 2;
        int mixed = state & ~0x71 | ~state & 0x71;
        int carry = (state & 0x71) << 1;
        int second = (mixed & carry) + (carry | mixed);
        flowCounter = second % 128;
        int secondParity = second % 2;
        int position = offset;
        while (true) {
            int common = offset & length;
            int combined = -(-(offset ^ length | common));
            // The loop bound works out to offset + length.
            if ((position < (common ^ combined) + ((common & combined) << 1) ? 1 : 0) == 0) {
                break;
            }
            int current = flowState;
            int diff = current ^ 0x59;
            int doubled = (current & 0x59 | diff) << 1;
            int negated = -diff;
            // Reduces to current + 89; with flowState at 92 this is 181, which is odd, so the else
            // branch below runs.
            int step = (doubled & negated) + (doubled | negated);
            flowCounter = step % 128;
            if ((step % 2 == 0 ? 43 : 1) != 1) {
                int value = data[position] & 0x6088;
                stream.write(alphabet[value / 5]);
                stream.write(alphabet[value ^ 0x4f]);
                int sum = ((position | 0x1e) << 1) - (position ^ 0x1e);
                position = ((sum | 0xffffffff) << 1) - ~sum;
            } else {
                // Masking with 0xff turns a negative byte into 0..255, so >>> 4 and & 0xf each
                // give an index from 0 to 15.
                int value = data[position] & 0xff;
                stream.write(alphabet[value >>> 4]);
                stream.write(alphabet[value & 0xf]);
                position += 2;
                position--;
            }
            // flowCounter is 53 here (181 % 128), so flowState returns to 92 and every iteration
            // takes the same branch.
            int after = flowCounter + 40 - 1;
            flowState = after % 128;
            int afterParity = after % 2;
        }
        int current = flowState;
        int end = (current ^ 0xb) + ((current & 0xb) << 1);
        flowCounter = end % 128;
        int endParity = end % 2;
        return length << 1;
    }
}
