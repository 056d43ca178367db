/*
 * Reports whether fingerprint use is possible: hardware present, at least one fingerprint
 * enrolled, and a secure keyguard.
 */
package com.galtenex.fido.uaf.core.policy;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import app.keyboard.StringDecryptor;

public class FingerprintSupport {

    public static boolean isAvailable(Context context) {

        boolean result = false;

        try {
            FingerprintManager fm = context.getSystemService(FingerprintManager.class);

            // The null check keeps the chained calls from running when the service is absent.
            result = (fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints());

            KeyguardManager km = (KeyguardManager) context.getSystemService(StringDecryptor.decrypt(3075));
            // The && short-circuits, so the keyguard is only queried when the fingerprint checks
            // passed.
            result = result && km.isKeyguardSecure();

        } catch (SecurityException e) {

            // A missing permission yields false rather than an exception.
            e.printStackTrace();
        }

        return result;
    }
}
