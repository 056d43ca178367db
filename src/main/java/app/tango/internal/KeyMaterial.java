package app.tango.internal;

import org.spongycastle.crypto.params.KeyParameter;

/**
 * A raw key: spongycastle's KeyParameter.
 */
public class KeyMaterial extends KeyParameter implements KeySource {

    public KeyMaterial(byte[] key) {
        super(key);
    }

    public byte[] getBytes() {
        return getKey();
    }
}
