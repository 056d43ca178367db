/*
 * Static helpers around two SharedPreferences files opened in mode 0, named by StringDecryptor
 * indices 14254 and 14288. The first is reached through getDefaultPreferences and the second
 * through getPreferences or getSharedPrefs. Both share the static appContext. getPreferences
 * replaces it with the given context's application context, and both getters fall back to
 * ApplicationContextProvider when it is unset. The class stores strings, two boolean flags, a
 * flattened ComponentName and a ClientPayload serialized as a one-element JSON array. Its bulk
 * clear methods remove listed keys, clear PreferenceStore and, in one case, delete a keystore
 * alias.
 */
package com.galtenex.fido.uaf.rpclient.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import app.uaf.client.PreferenceStore;

import app.util.StringChecks;

import com.galtenex.fido.uaf.rpclient.ApplicationContextProvider;
import com.galtenex.fido.uaf.rpclient.ClientPayload;

import app.keyboard.StringDecryptor;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.json.JSONArray;
import org.json.JSONObject;

public class UafPreferences {
    /**
     * Set from getDefaultPreferences, so getPref and putPref act on the same file as the static
     * default-file helpers.
     */
    private SharedPreferences prefs;
    public static String cachedValue;

    /**
     * Cached application context shared by both file getters. A non-null context passed to
     * getPreferences overwrites it, and getDefaultPreferences then keeps using whatever was cached
     * last.
     */
    private static Context appContext;

    static {
        // Runs once when the class is initialized, before any static method of this class
        // executes.
        StringDecryptor.loadStrings(UafPreferences.class, 689);
    }

    public UafPreferences(final Context ctx) {
        prefs = getDefaultPreferences();
    }

    /**
     * A missing key yields the string from StringDecryptor.decrypt(14261) rather than null.
     */
    public static String getDefaultString(final String key) {
        SharedPreferences prefs = getDefaultPreferences();

        return prefs.getString(key, StringDecryptor.decrypt(14261));
    }

    public static boolean containsKey(final String key) {
        SharedPreferences prefs = getDefaultPreferences();

        return (prefs.contains(key));
    }

    /**
     * Context precedence: a non-null ctx replaces the cached context, and a null ctx reuses the
     * cache. If the cache is empty it falls back to ApplicationContextProvider; if that also
     * returns null, the call throws NullPointerException.
     */
    public static SharedPreferences getPreferences(Context ctx) {
        if (ctx != null) {
            appContext = ctx.getApplicationContext();
        }

        if (appContext == null) {
            appContext = ApplicationContextProvider.getContext();
        }

        return appContext.getApplicationContext().getSharedPreferences(StringDecryptor.decrypt(14288), 0);
    }

    /**
     * Removes the key whether it holds a value StringChecks.isPresent accepts or merely exists,
     * since both branches call remove. The result is always true.
     */
    public static boolean clearKey(final String key) {
        if (StringChecks.isPresent(getDefaultString(key))) {
            remove(key);
        } else if (containsKey(key)) {
            remove(key);
        }

        return true;
    }

    /**
     * Uses commit, so the removal is written synchronously, unlike the apply calls in the
     * context-based setters.
     */
    public static void remove(final String key) {
        SharedPreferences prefs = getDefaultPreferences();
        SharedPreferences.Editor ed = prefs.edit();

        ed.remove(key);

        ed.commit();
    }

    /**
     * Reads a boolean from the getPreferences file, false when absent.
     */
    public static boolean getStoredFlag(Context context) {
        return getSharedPrefs(context).getBoolean(StringDecryptor.decrypt(14291), false);
    }

    /**
     * Stores FidoUafActivity under the caller's package name as the component, in flattened form
     * through setComponent.
     */
    public static void registerActivity(Context activity) {
        ComponentName name = new ComponentName(activity.getPackageName(), FidoUafActivity.class.getName());
        setComponent(activity, name);
    }

    public String getPref(final String key) {
        return prefs.getString(key, StringDecryptor.decrypt(14292));
    }

    /**
     * Returns commit's success flag, so false means the write did not reach storage.
     */
    public boolean putPref(final String key, final String value) {
        SharedPreferences.Editor ed = prefs.edit();

        ed.putString(key, value);

        return ed.commit();
    }

    public static void setString(final String key, final String value) {
        SharedPreferences prefs = getDefaultPreferences();
        SharedPreferences.Editor ed = prefs.edit();

        ed.putString(key, value);

        ed.commit();
    }

    /**
     * Clears fourteen keys from the default file, calling clearKey twice on one key and counting
     * only the first result. It then deletes one keystore alias, clears PreferenceStore and
     * removes two keys from the getPreferences file opened with PreferenceStore's context.
     * clearKey always returns true, so the combined result is false only when the keystore
     * deletion or PreferenceStore.clearAll fails.
     */
    public static boolean clearAllStoredData() {
        boolean firstCleared      = clearKey(StringDecryptor.decrypt(14273));
        boolean secondCleared     = clearKey(StringDecryptor.decrypt(14274));
        boolean thirdCleared      = clearKey(StringDecryptor.decrypt(14275));
        boolean fourthCleared     = clearKey(StringDecryptor.decrypt(14276));
        boolean fifthCleared      = clearKey(StringDecryptor.decrypt(14277));
        boolean sixthCleared      = clearKey(StringDecryptor.decrypt(14278));
        boolean seventhCleared    = clearKey(StringDecryptor.decrypt(14279));
        boolean eighthCleared     = clearKey(StringDecryptor.decrypt(14280));
        boolean ninthCleared      = clearKey(StringDecryptor.decrypt(14281));
        boolean tenthCleared      = clearKey(StringDecryptor.decrypt(14282));
        boolean eleventhCleared   = clearKey(StringDecryptor.decrypt(14283));
        boolean twelfthCleared    = clearKey(StringDecryptor.decrypt(14284));
        String repeatedKey        = StringDecryptor.decrypt(14285);
        boolean thirteenthCleared = clearKey(repeatedKey);
        clearKey(repeatedKey);
        boolean fourteenthCleared = clearKey(StringDecryptor.decrypt(14286));
        boolean deleted           = deleteKeystoreEntry(StringDecryptor.decrypt(14287));
        boolean reset             = PreferenceStore.clearAll();

        clearStoredKeys(PreferenceStore.getContext());

        return (firstCleared &
                secondCleared &
                thirdCleared &
                fourthCleared &
                fifthCleared &
                sixthCleared &
                seventhCleared &
                eighthCleared &
                ninthCleared &
                tenthCleared &
                eleventhCleared &
                twelfthCleared &
                thirteenthCleared &
                fourteenthCleared &
                deleted &
                reset);
    }

    /**
     * Unlike getPreferences it takes no context. It reuses the cached appContext, which may have
     * been set by an earlier getPreferences call.
     */
    public static SharedPreferences getDefaultPreferences() {
        if (appContext == null) {
            appContext = ApplicationContextProvider.getContext();
        }

        return appContext.getApplicationContext().getSharedPreferences(StringDecryptor.decrypt(14254), 0);
    }

    /**
     * Reads a second boolean from the getPreferences file, false when absent.
     */
    public static boolean getSecondStoredFlag(Context context) {
        return getSharedPrefs(context).getBoolean(StringDecryptor.decrypt(14290), false);
    }

    /**
     * Narrower variant of clearAllStoredData: it clears eight default-file keys, runs
     * PreferenceStore.clearAll and removes the same two getPreferences keys, with no keystore
     * deletion. It returns false only if clearAll fails.
     */
    public static boolean clearStoredData() {
        boolean firstCleared   = clearKey(StringDecryptor.decrypt(14263));
        boolean secondCleared  = clearKey(StringDecryptor.decrypt(14264));
        boolean thirdCleared   = clearKey(StringDecryptor.decrypt(14265));
        boolean fourthCleared  = clearKey(StringDecryptor.decrypt(14266));
        boolean fifthCleared   = clearKey(StringDecryptor.decrypt(14267));
        boolean sixthCleared   = clearKey(StringDecryptor.decrypt(14268));
        boolean seventhCleared = clearKey(StringDecryptor.decrypt(14269));
        boolean eighthCleared  = clearKey(StringDecryptor.decrypt(14270));
        boolean reset          = PreferenceStore.clearAll();

        clearStoredKeys(PreferenceStore.getContext());

        return (firstCleared &
                secondCleared &
                thirdCleared &
                fourthCleared &
                fifthCleared &
                sixthCleared &
                seventhCleared &
                eighthCleared &
                reset);
    }

    /**
     * Loads the KeyStore of the type named by StringDecryptor.decrypt(14289) with a null load
     * parameter and deletes the alias. The four listed checked exceptions are printed and yield
     * false; unchecked exceptions propagate to the caller.
     */
    public static boolean deleteKeystoreEntry(final String alias) {

        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecryptor.decrypt(14289));

            keyStore.load(null);
            keyStore.deleteEntry(alias);

            return true;
        } catch (KeyStoreException ke) {
            ke.printStackTrace();
        } catch (NoSuchAlgorithmException noae) {
            noae.printStackTrace();
        } catch (CertificateException ce) {
            ce.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return false;
    }

    public static SharedPreferences getSharedPrefs(Context ctx) {
        return getPreferences(ctx);
    }

    public static void setFlag(Context activity, boolean flag) {
        getSharedPrefs(activity).edit().putBoolean(StringDecryptor.decrypt(14257), flag).apply();
    }

    /**
     * A null name removes the stored key; otherwise the component is saved in flattenToString
     * form. The change is applied asynchronously.
     */
    public static void setComponent(Context activity, ComponentName name) {
        SharedPreferences.Editor editor = getSharedPrefs(activity).edit();

        String componentKey = StringDecryptor.decrypt(14255);
        if (null == name) {
            editor.remove(componentKey).apply();
        } else {
            editor.putString(componentKey, name.flattenToString()).apply();
        }
    }

    /**
     * Wraps the payload's JSON in a one-element array and overwrites the stored string. Any
     * exception, including one from a null payload, is printed and nothing is written.
     */
    public static void saveClientInfo(Context activity, ClientPayload payload) {
        try {
            SharedPreferences prefs = getSharedPrefs(activity);

            JSONArray arr = new JSONArray();
            JSONObject obj = payload.toJson();
            arr.put(obj);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(StringDecryptor.decrypt(14256), arr.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setSecondFlag(Context activity, boolean flag) {
        getSharedPrefs(activity).edit().putBoolean(StringDecryptor.decrypt(14262), flag).apply();
    }

    /**
     * Returns null when the key is absent or an exception occurs. unflattenFromString can also
     * return null for a value it cannot parse.
     */
    public static ComponentName getComponent(Context activity) {
        ComponentName name = null;

        try {
            String componentKey = StringDecryptor.decrypt(14260);
            String path = getSharedPrefs(activity).getString(componentKey, null);

            if (null != path) {
                name = ComponentName.unflattenFromString(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Reads the stored JSON array, defaulting to the string from decrypt(14272) when the key is
     * missing, and builds a ClientPayload from element 0. An empty array, a parse failure or any
     * other exception returns null.
     */
    public static ClientPayload getClientInfo(Context activity) {
        ClientPayload payload = null;

        try {
            SharedPreferences prefs = getSharedPrefs(activity);

            String storedJson = prefs.getString(StringDecryptor.decrypt(14271), StringDecryptor.decrypt(14272));
            JSONArray arr = new JSONArray(storedJson);

            if (arr.length() > 0) {
                JSONObject obj = arr.getJSONObject(0);

                payload = (new ClientPayload()).parseJson(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * One editor performs both removals, each applied asynchronously. The method always returns
     * true.
     */
    public static boolean clearStoredKeys(Context context) {
        SharedPreferences prefs = getSharedPrefs(context);
        SharedPreferences.Editor ed = prefs.edit();

        String firstKey = StringDecryptor.decrypt(14258);
        String secondKey = StringDecryptor.decrypt(14259);
        ed.remove(firstKey).apply();
        ed.remove(secondKey).apply();

        return true;
    }
}
