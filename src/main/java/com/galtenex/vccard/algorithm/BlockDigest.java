package com.galtenex.vccard.algorithm;

/**
 * Buffers input into 4-byte blocks for processBlock and counts every byte passed in, so finish can
 * report the bit length.
 */
public abstract class BlockDigest implements ExtendedCardChannel {
    private byte[] buffer = new byte[4];
    private int bufferOffset = 0;
    private long byteCount;


    protected BlockDigest() {
    }


    public void updateByte(byte i) {
        byte[] bytes = buffer;
        int offset = bufferOffset;
        bufferOffset = offset + 1;
        bytes[offset] = i;
        if (bufferOffset == bytes.length) {
            processBlock(buffer, 0);
            bufferOffset = 0;
        }
        // Counts padding bytes from finish as well; finish reads the count before it pads.
        byteCount++;
    }

    abstract protected void processBlock(byte[] block, int offset);

    @Override
    public int getCount() {
        // HmacEngine takes this as the block size, so its pads are 64 bytes for any subclass.
        return 64;
    }

    @Override
    public void reset() {
        byteCount = 0;
        bufferOffset = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    abstract protected void processLength(long bitLength);

    abstract protected void processPadding();

    public void finish() {
        // Example: 5 bytes fed in give a bit length of 40, taken before the 0x80 marker and the
        // zero fill.
        long bitLength = byteCount << 3;
        updateByte((byte) -128);
        while (bufferOffset != 0) {
            updateByte((byte) 0);
        }
        processLength(bitLength);
        processPadding();
    }

    @Override
    public void send(byte[] inbuf, int inOff, int len) {
        while (bufferOffset != 0 && len > 0) {
            updateByte(inbuf[inOff]);
            inOff++;
            len--;
        }
        // Uses the strict comparison, so a final whole block still goes through updateByte;
        // byteCount is added here by hand because updateByte is skipped.
        while (len > buffer.length) {
            processBlock(inbuf, inOff);
            inOff += buffer.length;
            len -= buffer.length;
            byteCount += buffer.length;
        }
        while (len > 0) {
            updateByte(inbuf[inOff]);
            inOff++;
            len--;
        }
    }
}
