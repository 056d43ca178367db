/*
 * Derives a device hash by digesting, in fixed order, a caller string, a random per-install key
 * kept in PreferenceStore, the signature hash read from PreferenceStore and a user serial string.
 * The same input gives the same hash until the stored key or signature value changes; reordering
 * the appends changes every result.
 */
package com.galtenex.fido.uaf.rpclient.security;

import android.content.Context;
import android.os.UserManager;

import app.uaf.client.PreferenceStore;
import app.hash.Digests;
import app.keyboard.StringDecryptor;

import com.galtenex.fido.uaf.core.util.Base64Helper;

public class DeviceIdGenerator {
    public Context context;

    public DeviceIdGenerator(Context context) {
        this.context = context;
    }

    public byte[] computeDeviceHash(String str) {
        String prefKey = loadOrCreateKey();
        String serialNumber = readSerialNumber(context);
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(prefKey);
        sb.append(PreferenceStore.getSignatureHash(context));
        sb.append(serialNumber);
        return Digests.digestString(sb.toString());
    }

    public static String readSerialNumber(Context context) {
        // Falls back to a default string when UserManager is unavailable or the serial lookup
        // throws.
        UserManager userManager = (UserManager)context.getSystemService(StringDecryptor.decrypt(7856));
        String str = StringDecryptor.decrypt(7857);
        if (userManager != null) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(userManager.getSerialNumberForUser(android.os.Process.myUserHandle()));
                sb.append(StringDecryptor.decrypt(7858));
                str = sb.toString();
            } catch (Exception ignored) {
                // keeps the default value
            }
        }
        return str;
    }

    private String loadOrCreateKey() {
        String key = StringDecryptor.decrypt(7855);
        String storedId = PreferenceStore.getString(key);
        // Created once: 16 random bytes, Base64 without line wraps, stored and reused on later
        // calls.
        if (storedId == null || storedId.isEmpty()) {
            storedId = Base64Helper.encodeNoWrap(Digests.randomBytes(16));
            PreferenceStore.putString(key, storedId);
        }
        return storedId;
    }
}
