/*
 * Drives the fingerprint icon and status text while a fingerprint read runs, and passes errors and
 * successes on to an AuthCallback. startListening begins a read with the given crypto object and
 * cancel ends it. The cancelled flag drops the error the framework raises for that cancellation.
 * Failures and help messages only change the UI: a warning appears, and resetHint restores the
 * hint 1600 ms later. On success the success state is drawn and the callback is told 1300 ms
 * later, so the user sees the result first.
 */
package com.galtenex.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.handle.AuthCallback;
import com.galtenex.yessafe.sdk.R;

import app.keyboard.StringDecryptor;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
public class FingerprintIndicator extends FingerprintManager.AuthenticationCallback {
    /**
     * The constructor overwrites this initializer value for every instance.
     */
    String keyName = StringDecryptor.decrypt(3959);
    private final ImageView icon;
    private final TextView statusView;
    private final FingerprintManager fingerprintManager;
    private final AuthCallback listener;

    private CancellationSignal signal;
    private boolean cancelled;

    public FingerprintIndicator(FingerprintManager fingerprintManager,
                                ImageView icon, TextView status, AuthCallback listener, String keyName) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusView = status;
        this.listener = listener;
        this.keyName = keyName;
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        // Errors after cancel are dropped, including the one the framework reports for the
        // cancellation itself.
        if (!cancelled) {
            showError(errString);
            if (listener != null) {
                listener.onAuthenticationError(-10312, errMsgId, errString);
            }
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger only shows a warning; the listener is not told.
        showError(icon.getResources().getString(R.string.isprint_fingerprint_failed));
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help id 0, one specific text and messages of three characters or fewer are not shown,
        // and no help message reaches the listener.
        if (helpMsgId == 0) {
            return;
        }
        if (helpString.equals(StringDecryptor.decrypt(3960))) {
            return;
        }
        if (helpString.length() > 3) {
            showError(helpString);
        }
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
        // A pending resetHint is removed so it cannot overwrite the success text with the hint.
        statusView.removeCallbacks(resetHint);
        icon.setImageResource(R.drawable.axb_fido_ic_fingerprint_success);
        statusView.setTextColor(
                statusView.getResources().getColor(R.color.success_color, null));
        statusView.setText(statusView.getResources().getString(R.string.isprint_fingerprint_success));
        // The listener hears of success 1300 ms after the success state is drawn, with the keyName
        // given to the constructor.
        icon.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAuthenticationSucceeded(result, keyName);
                        }
                    }
                }
                , 1300);

    }

    /**
     * True only with detected hardware and at least one enrolled fingerprint; startListening does
     * nothing otherwise.
     */
    public boolean isAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Cancel pending fingerprint operation.
     */
    public void cancel() {
        // Same order as in FingerprintAuthenticator: flag first, so the cancellation error is
        // ignored, then the signal is dropped.
        if (signal != null) {
            cancelled = true;
            signal.cancel();
            signal = null;
        }
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (!isAvailable()) return;

        // A new signal is made for each read because a cancelled CancellationSignal stays
        // cancelled; clearing cancelled lets errors of the new read through.
        signal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, signal, 0 /* flags */, this, null);
        // Fingerprint icon is the default one.
        icon.setImageResource(R.drawable.axb_fido_fingerprint);

    }

    private void showError(CharSequence error) {
        icon.setImageResource(R.drawable.axb_fido_ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(
                statusView.getResources().getColor(R.color.warning_color, null));
        // The earlier reset is removed first, so the delay counts from the latest error: errors
        // 1000 ms apart restore the hint 2600 ms after the first.
        statusView.removeCallbacks(resetHint);
        statusView.postDelayed(resetHint, 1600);
    }

    /**
     * Restores hint colour, text and the default icon; kept as a field so showError and
     * onAuthenticationSucceeded can remove a pending run.
     */
    private Runnable resetHint = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(
                    statusView.getResources().getColor(R.color.hint_color, null));
            statusView.setText(statusView.getResources().getString(R.string.isprint_finger_hintmsg));
            icon.setImageResource(R.drawable.axb_fido_fingerprint);
        }
    };
}
