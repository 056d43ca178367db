/*
 * Keeps process-wide static state for the UAF client: one application Context, set once through
 * setContext, and a lazily opened RegistrationStore. The typed put, get and remove helpers go
 * through one private SharedPreferences file whose name is a decrypted string. Each helper first
 * checks that a Context was set and, if not, logs and returns a default instead of failing. The
 * class also computes a hex digest of the app's first signing certificate.
 */
package app.uaf.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import app.keyboard.StringDecryptor;
import app.uaf.client.keys.AuthClient;

import com.galtenex.fido.uaf.core.db.RegistrationStore;
import com.galtenex.fido.uaf.rpclient.ApplicationContextProvider;

import java.security.MessageDigest;

public class PreferenceStore {

    private static Context appContext;
    private static RegistrationStore cache;
    private static final String TAG = null;

    static {
        // This runs once when the class is initialized, so it comes before every
        // StringDecryptor.decrypt call made by this class's methods.
        StringDecryptor.initStrings(PreferenceStore.class, 981);
    }

    public static String getSignatureHash(Context context) {
        return computeSignatureHash(context);
    }

    public static Context getContext() {
        if (appContext == null) {
            // The fallback is not cached, so getPreferences and getUafCache, which read appContext
            // directly, still see null.
            return ApplicationContextProvider.getContext();
        }
        return appContext;
    }

    public static void setContext(Context context) {
        // Only the first call takes effect; later calls keep the earlier application context.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            Log.w(TAG, StringDecryptor.decrypt(15146));
        }
    }

    public static SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(StringDecryptor.decrypt(15147), Context.MODE_PRIVATE);
    }

    public static boolean clearAll() {
        removeKey(StringDecryptor.decrypt(15148));

        removeKey(StringDecryptor.decrypt(15149));

        removeKey(StringDecryptor.decrypt(15150));

        removeKey(StringDecryptor.decrypt(15151) + AuthClient.aaid);

        removeKey(StringDecryptor.decrypt(15151) + AuthClient.aaid);

        removeKey(StringDecryptor.decrypt(15152));

        removeKey(StringDecryptor.decrypt(15153));

        // Returns true whether or not removeKey found a Context.
        return true;
    }


    private static String digestHex(byte [] data, String algorithm) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(data);
        byte[] raw = md.digest();

        String fingerprint = StringDecryptor.decrypt(15138);
        boolean first = true;
        // Bytes are joined with a separator string, which the first flag skips before the first
        // byte, and a single-digit hex value gets a padding string first. For byte 0xF0, which is
        // -16, the expression -16 & 0xff gives 240 and so "f0"; byte 0x0A gives "a", which is
        // padded.
        for (int i = 0; i < raw.length; i++) {
            if(first)
                first = false;
            else
                fingerprint += StringDecryptor.decrypt(15139);

            String out = Integer.toHexString(raw[i] & 0xff);
            if(out.length() == 1)
                fingerprint += StringDecryptor.decrypt(15140);
            fingerprint += out;
        }

        return fingerprint;
    }


    private static String computeSignatureHash(Context context) {
        if (context == null) {
            return StringDecryptor.decrypt(15142);
        }
        try {
            PackageInfo pi =
                    context.getPackageManager().getPackageInfo(
                            context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is digested, with an algorithm named by a
            // decrypted string; any exception prints its stack trace and yields null.
            Signature signature = pi.signatures[0];
            byte [] encoded = signature.toByteArray();
            return PreferenceStore.digestHex(encoded, StringDecryptor.decrypt(15143));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RegistrationStore getUafCache() {
        // The store is opened on first use and reused until release() closes it and clears the
        // field; the next call then opens a new store.
        if (cache == null) {
            cache = new RegistrationStore(appContext);
        }
        return cache;
    }

    private static boolean removeKey(String key) {
        boolean status = false;
        if (appContext == null) {
            Log.e(TAG, StringDecryptor.decrypt(15145));
            return status;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceStore.getPreferences().edit().remove(key).apply();
        return true;
    }

    public static void putInt(String key, int value) {
        if (appContext == null) {
            Log.e(TAG, StringDecryptor.decrypt(15144));
            return;
        }
        PreferenceStore.getPreferences().edit().putInt(key,
                value).apply();
    }

    public static void putString(String key, String value) {
        if (appContext == null) {
            Log.e(TAG, StringDecryptor.decrypt(15141));
            return;
        }
        SharedPreferences.Editor editor =
                PreferenceStore.getPreferences().edit();
        // A null value removes the key instead of storing null.
        if (value != null) {
            editor.putString(key, value).apply();
        } else {
            editor.remove(key).apply();
        }
    }

    public static String getString(String key) {
        if (appContext == null) {
            Log.e(TAG, StringDecryptor.decrypt(15137));
            return null;
        }
        return PreferenceStore.getPreferences().getString(key, null);
    }

    public static int getInt(String key, int defValue) {
        if (appContext == null) {
            Log.e(TAG, StringDecryptor.decrypt(15136));
            return defValue;
        }
        return PreferenceStore.getPreferences().getInt(key, defValue);
    }

    public static void release() {
        if (cache != null) {
            cache.close();
            cache = null;
        }
    }
}
