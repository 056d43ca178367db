/*
 * Starts a fingerprint authentication as soon as it is constructed, without any UI, and forwards
 * the framework's results to an AuthCallback. The constructor starts the read only when hardware
 * is present and a fingerprint is enrolled. Errors are forwarded only while cancel has not been
 * called, with a fixed code placed before the framework's code. Failures, help messages and
 * successes are forwarded whenever a listener is set.
 */
package com.galtenex.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;

import com.galtenex.handle.AuthCallback;

import app.keyboard.StringDecryptor;

/**
 * Starts fingerprint authentication and forwards its results to the callback.
 */
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    private static final String TAG = null;

    String keyName = StringDecryptor.decrypt(3972);

    private final FingerprintManager fingerprintManager;
    private final AuthCallback listener;

    private CancellationSignal signal;
    private boolean cancelled;

    static {
        // Runs once at class load, so it comes before the keyName initializer and the log strings
        // of every instance.
        StringDecryptor.init(FingerprintAuthenticator.class, 744);
    }

    public FingerprintAuthenticator(FingerprintManager fingerprintManager,
                                    AuthCallback listener, FingerprintManager.CryptoObject cryptoObject) {

        Log.d(TAG, StringDecryptor.decrypt(3973));
        this.fingerprintManager = fingerprintManager;
        this.listener = listener;

        // Without hardware or an enrolled fingerprint, signal stays null, so cancel is a no-op and
        // no results arrive.
        if (!isAvailable()) return;

        signal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, signal, 0 /* flags */, this, null);
        Log.d(TAG, StringDecryptor.decrypt(3974));
    }

    /**
     * Determine if fingerprint authentication is available.
     *
     * @return true if hardware is detected and at least one fingerprint is enrolled
     */
    public boolean isAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Cancel pending fingerprint operation.
     */
    public void cancel() {
        Log.d(TAG, StringDecryptor.decrypt(3975));
        // cancelled is set before the signal is cancelled so that the error raised for this
        // cancellation is not forwarded; clearing signal makes repeated calls harmless.
        if (signal != null) {
            cancelled = true;
            signal.cancel();
            signal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {

        Log.d(TAG, StringDecryptor.decrypt(3976)
                + errorCode + StringDecryptor.decrypt(3977)
                + errString);
        if (!cancelled && listener != null) {
            // -10312 goes before the framework's error code, the same value FingerprintIndicator
            // passes for errors.
            listener.onAuthenticationError(-10312, errorCode, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {

        Log.d(TAG, StringDecryptor.decrypt(3978));
        // Unlike errors, failures are forwarded even after cancel.
        if (listener != null) {
            listener.onAuthenticationFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        Log.d(TAG, StringDecryptor.decrypt(3979)
                + helpMsgId + StringDecryptor.decrypt(3980)
                + helpString);
        if (listener != null) {
            // -10313 goes before help messages, also the value FingerprintIndicator uses.
            listener.onAuthenticationHelp(-10313, helpMsgId, helpString);
        }
    }


    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        Log.d(TAG, StringDecryptor.decrypt(3981));
        if (listener != null) {
            // keyName here is this class's own field, settable only from within the package.
            listener.onAuthenticationSucceeded(result, keyName);
        }
    }
}
