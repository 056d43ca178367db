package com.galtenex.handle;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Results of one fingerprint authentication, passed on by the dialog's indicator or the system
 * authenticator. keyName is the name the caller gave for the key.
 */
public interface AuthCallback {

	void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result, String keyName);

	void onAuthenticationFailed();

	void onAuthenticationHelp(int errorCode, int extendError, CharSequence helpString);

	void onCancelled();

	void onAuthenticationError(int errorCode, int extendError, CharSequence errorString);
}
