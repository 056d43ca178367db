package app.tango.internal;

import org.spongycastle.crypto.BlockCipher;

/**
 * A block cipher: spongycastle's BlockCipher.
 */
interface CipherContext extends BlockCipher {
}
