package app.tango.internal;

import org.spongycastle.crypto.CipherParameters;

/**
 * Parameters handed to a cipher or MAC: spongycastle's CipherParameters.
 */
public interface KeySource extends CipherParameters {
}
