/*
 * Keeps its own copy of a byte array together with a parent ChainLink, so links can form a chain
 * back toward a root. The constructor copies the input. The getters return the stored array and
 * the parent, and they also step two shared static counters.
 */
package app.tango.util;

import app.keyboard.StringDecryptor;

public final class ByteChainLink implements ChainLink {
    // Control-flow counters.
    private static int flowCounter = 1;
    private static int flowState;
    private byte[] bytes;
    private ChainLink parent;

    static {
        StringDecryptor.initClass(ByteChainLink.class, 845);
    }

    /**
     * Copies all of data; a null array fails with NullPointerException at data.length.
     */
    public ByteChainLink(ChainLink parent, byte[] data) {
        this(parent, data, data.length);
    }

    private ByteChainLink(ChainLink parent, byte[] data, int length) {
        this.bytes = new byte[length];
        this.parent = parent;
        System.arraycopy(data, 0, this.bytes, 0, length);
    }

    public final byte[] getBytes() {
        int counter = flowCounter;
        int mixed = counter ^ 0xb;
        // This sum reduces to counter + 11. From the start value 1 it gives 12, which is even, so
        // the stored array itself is returned, not a copy.
        int next = ((counter & 0xb | mixed) << 1) - ~-mixed - 1;
        flowState = next % 128;
        if ((next % 2 != 0 ? 0 : 1) == 1) {
            byte[] result = this.bytes;
            int after = (counter ^ 0x47) + ((counter & 0x47) << 1);
            flowState = after % 128;
            int afterParity = after % 2;
            return result;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public final ChainLink getParent() {
        int next = flowState + 124 - 1;
        int wrapped = next % 128;
        flowCounter = wrapped;
        int parity = next % 2;
        ChainLink result = this.parent;
        int mixed = ((wrapped | 0x44) << 1) - (wrapped ^ 0x44);
        int after = (mixed & ~0) + (mixed | 0xffffffff);
        flowState = after % 128;
        int afterParity = after % 2;
        return result;
    }
}
