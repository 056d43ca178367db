/*
 * Declares a no-argument constructor plus start and startWithCrypto, the latter taking a flag and
 * a fingerprint CryptoObject.
 */
package com.galtenex.fido.uaf.rpclient.security;

import android.hardware.fingerprint.FingerprintManager;

public class FingerprintController {

    public FingerprintController() {

    }

    public void start() {
        throw null;
    }

    public void startWithCrypto(boolean b, FingerprintManager.CryptoObject cryptoObject) {
        throw null;
    }
}
