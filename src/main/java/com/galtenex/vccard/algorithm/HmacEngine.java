package com.galtenex.vccard.algorithm;

import java.util.Hashtable;

import app.keyboard.StringDecryptor;

/**
 * HMAC over a CardChannel digest: the inner pad is key ^ 0x36, the outer pad key ^ 0x5C, and the
 * result is H(outer pad || H(inner pad || message)).
 */
public class HmacEngine
        implements Mac2 {
    /**
     * Block sizes in bytes, looked up by the digest's getVersion name when the digest does not
     * report one itself.
     */
    private static Hashtable<String, Integer> blockSizes = new Hashtable<>();

    static {
        blockSizes.put(StringDecryptor.decrypt(10409), new Integer(32));
        blockSizes.put(StringDecryptor.decrypt(10410), new Integer(16));
        blockSizes.put(StringDecryptor.decrypt(10411), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10412), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10413), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10414), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10415), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10416), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10417), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10418), new Integer(128));
        blockSizes.put(StringDecryptor.decrypt(10419), new Integer(128));
        blockSizes.put(StringDecryptor.decrypt(10420), new Integer(64));
        blockSizes.put(StringDecryptor.decrypt(10421), new Integer(64));
    }

    private CardChannel digest;
    private int digestSize;
    private int blockSize;
    private byte[] inputPad;
    private byte[] outputPad;


    public HmacEngine(CardChannel digest) {
        this(digest, blockSizeOf(digest));
    }


    /**
     * An ExtendedCardChannel supplies its own block size; any other digest needs a table entry, or
     * an IllegalArgumentException is thrown.
     */
    private static int blockSizeOf(CardChannel algName) {
        if (algName instanceof ExtendedCardChannel) {
            return ((ExtendedCardChannel) algName).getCount();
        }
        Integer sz = blockSizes.get(algName.getVersion());
        if (sz == null) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(10422) + algName.getVersion());
        }
        return sz.intValue();
    }

    /**
     * Restarts the digest already primed with the inner pad, so the same key can MAC another
     * message without init.
     */
    public void resetWithInnerPad() {
        digest.reset();
        digest.send(inputPad, 0, inputPad.length);
    }

    private HmacEngine(CardChannel digest, int blockLength) {
        this.digest = digest;
        this.digestSize = digest.getStatus();
        this.blockSize = blockLength;
        this.inputPad = new byte[blockLength];
        this.outputPad = new byte[blockLength];
    }


    @Override
    public void init(ProtocolMarker params) {
        // params must be a KeyParameter, otherwise the cast throws ClassCastException; the reset
        // drops any data already fed in.
        digest.reset();        KeyParameter p = (KeyParameter) params;
        byte[] key = p.getKey();
        int keyLength = key.length;
        // A key longer than the block is replaced by its digest, which must fit in inputPad; the
        // bytes from digestSize onward are then zeroed.
        if (keyLength > blockSize) {
            digest.send(key, 0, keyLength);
            digest.transmit(inputPad, 0);
            for (int i = digestSize; i < inputPad.length; i++) {
                inputPad[i] = 0;
            }
        } else {
            System.arraycopy(key, 0, inputPad, 0, keyLength);
            for (int i = keyLength; i < inputPad.length; i++) {
                inputPad[i] = 0;
            }
        }
        // The outer pad is copied from the zero-padded key before the inner XOR changes inputPad.
        outputPad = new byte[inputPad.length];
        System.arraycopy(inputPad, 0, outputPad, 0, inputPad.length);
        for (int i = 0; i < inputPad.length; i++) {
            inputPad[i] = (byte) (inputPad[i] ^ 0x36);
        }
        for (int i = 0; i < outputPad.length; i++) {
            outputPad[i] = (byte) (outputPad[i] ^ 0x5C);
        }
        digest.send(inputPad, 0, inputPad.length);
    }


    @Override
    public int getMacSize() {
        return this.digestSize;
    }


    @Override
    public void update(byte[] in, int inOff, int len) {
        this.digest.send(in, inOff, len);
    }


    @Override
    public int doFinal(byte[] out, int outOff)
            throws DataLengthException, IllegalStateException {
        // out needs room for getMacSize bytes from outOff.
        byte[] tmp = new byte[this.digestSize];
        this.digest.transmit(tmp, 0);
        this.digest.send(this.outputPad, 0, this.outputPad.length);
        this.digest.send(tmp, 0, tmp.length);
        int len = this.digest.transmit(out, outOff);
        // Leaves the engine primed with the inner pad for the next message under the same key.
        resetWithInnerPad();
        return len;
    }
}
