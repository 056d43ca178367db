/*
 * Holds per-session authentication state: a verify and a sign CryptoObject, a KeyPair and a
 * UafPreferences handle, all null until set. The accessors store and return references without
 * checks.
 */
package com.galtenex.fido.uaf.rpclient.session;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;

import java.security.KeyPair;

public class AuthSession {

    private FingerprintManager.CryptoObject verifyObject;
    private KeyPair keyPair;
    private FingerprintManager.CryptoObject signObject;
    private UafPreferences uiHandler;
    /**
     * Public and without accessors, so callers assign and read it directly; nothing here sets it.
     */
    public Context context;

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public void setVerifyObject(FingerprintManager.CryptoObject object) {
        this.verifyObject = object;
    }

    public FingerprintManager.CryptoObject getVerifyObject() {
        return verifyObject;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public FingerprintManager.CryptoObject getSignObject() {
        return signObject;
    }

    public void setSignObject(FingerprintManager.CryptoObject signObject) {
        this.signObject = signObject;
    }

    public UafPreferences getUiHandler() {
        return uiHandler;
    }

    public void setUiHandler(UafPreferences uiHandler) {
        this.uiHandler = uiHandler;
    }
}
