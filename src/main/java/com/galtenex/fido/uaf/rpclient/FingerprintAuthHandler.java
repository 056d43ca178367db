/*
 * Drives a fingerprint prompt: authenticate starts a scan, and FingerprintManager callbacks update
 * an icon and a status text, then report to a FingerprintListener. Success shows a success state
 * and calls onSuccess 1300 ms later; a hard error shows the message and calls onFailure 1600 ms
 * later; an unrecognized finger only shows an error that reverts to the hint after 1600 ms. Each
 * delayed call is tied to the CancellationSignal current when it was posted, so cancel or a newer
 * authenticate drops it.
 */
package com.galtenex.fido.uaf.rpclient;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.yessafe.sdk.R;

public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager fingerprintManager;
    private final ImageView iconView;
    private final TextView statusText;

    /**
     * Replaced on each authenticate and nulled by cancel; the delayed runnables compare against it
     * to detect a stale attempt.
     */
    private CancellationSignal cancellationSignal;
    private boolean cancelled;

    FingerprintAuthHandler(FingerprintManager manager,
                           ImageView icon,
                           TextView message,
                           FingerprintListener listener) {
        this.fingerprintManager = manager;
        this.iconView = icon;
        this.statusText = message;
        this.listener = listener;
    }

    /**
     * Help messages from the sensor are ignored, leaving the current UI unchanged.
     */
    @Override
    public void onAuthenticationHelp(int code, CharSequence msg) {
    }

    @Override
    public void onAuthenticationError(int code, CharSequence msg) {
        // Set by cancel, so an error delivered after cancelling neither updates the UI nor reaches
        // the listener.
        if (cancelled) return;
        showError(msg);
        final CancellationSignal signal = cancellationSignal;
        iconView.postDelayed(new Runnable() {
            @Override public void run() {
                // Example: if cancel runs at 500 ms, the field is null at 1600 ms, the captured
                // signal differs and onFailure is skipped.
                if (signal != cancellationSignal) return;
                listener.onFailure();
            }
        }, 1600);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(iconView.getResources().getString(R.string.axb_fido_fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Removes a pending hint reset so it cannot overwrite the success state.
        statusText.removeCallbacks(hintResetTask);
        iconView.setImageResource(R.drawable.axb_fido_ic_fingerprint_success);
        statusText.setTextColor(
                statusText.getResources().getColor(R.color.success_color, null));
        statusText.setText(
                statusText.getResources().getString(R.string.axb_fido_fingerprint_success));

        final CancellationSignal signal = cancellationSignal;
        iconView.postDelayed(new Runnable() {
            @Override public void run() {
                if (signal != cancellationSignal) return;
                listener.onSuccess();
            }
        }, 1300);
    }

    private Runnable hintResetTask = new Runnable() {
        @Override public void run() {
            statusText.setTextColor(
                    statusText.getResources().getColor(R.color.hint_color, null));
            statusText.setText(
                    statusText.getResources().getString(R.string.axb_fido_fingerprint_hint));
            iconView.setImageResource(R.drawable.axb_fido_fingerprint);
        }
    };

    public boolean isAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void authenticate(FingerprintManager.CryptoObject cryptoObject) {
        // Without sensor hardware or an enrolled fingerprint this returns without scanning and
        // without any listener call.
        if (!isAvailable()) return;
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(
                cryptoObject,
                cancellationSignal,
                0,
                this,
                null
        );
        iconView.setImageResource(R.drawable.axb_fido_fingerprint);
    }

    private void showError(CharSequence error) {
        iconView.setImageResource(R.drawable.axb_fido_ic_fingerprint_error);
        statusText.setText(error);
        statusText.setTextColor(
                statusText.getResources().getColor(R.color.warning_color, null));
        statusText.removeCallbacks(hintResetTask);
        // Reposting after the removal restarts the 1600 ms timer, so repeated errors keep the
        // message shown until 1600 ms after the last one.
        statusText.postDelayed(hintResetTask, 1600);
    }

    public interface FingerprintListener {
        void onSuccess();
        void onFailure();
    }

    private final FingerprintListener listener;
}
