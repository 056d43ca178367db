package com.galtenex.vccard.algorithm;

/**
 * Holds a private copy of the key bytes; getKey returns that copy itself, so changes through it
 * reach the key.
 */
public class KeyParameter
        implements ProtocolMarker {
    private byte[] key;

    public KeyParameter(byte[] key) {
        this(key, 0, key.length);
    }

    public byte[] getKey() {
        return this.key;
    }

    public KeyParameter(byte[] key, int keyOff, int keyLen) {
        this.key = new byte[keyLen];
        System.arraycopy(key, keyOff, this.key, 0, keyLen);
    }
}
