package com.galtenex.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtenex.vccard.bean.SecretObjectBean;
import com.galtenex.yessafe.sdk.YESsafeSDK;
import com.google.gson.Gson;

import java.io.File;

import app.keyboard.StringDecryptor;

/**
 * The SDK as a newly started app process holds it. Robolectric keeps static fields from test to
 * test: the session is cleared here, and records go through the context the SDK kept.
 */
public final class SdkProcess {

    /** The first path the root probe looks at, relative to the working directory here. */
    public static final File ROOT_MARKER =
            new File(StringDecryptor.decode(8554) + StringDecryptor.decode(8559));

    public static YESsafeSDK start(Context context) throws Exception {
        AuthSessionManager.sessionKey = null;
        YESsafeSDK sdk = YESsafeSDK.getInstance(context);
        SafeAuthManager.initContext(context);
        return sdk;
    }

    public static SharedPreferences prefs(int fileId) {
        return SafeAuthManager.context2.getSharedPreferences(StringDecryptor.decrypt(fileId), Context.MODE_PRIVATE);
    }

    /** Stores a record where a reader looks: the file fileId under key. */
    public static void storeRecord(int fileId, String key, SecretObjectBean record) {
        prefs(fileId).edit().putString(key, new Gson().toJson(record)).commit();
    }

    public static SecretObjectBean readRecord(int fileId, String key) {
        return new Gson().fromJson(prefs(fileId).getString(key, null), SecretObjectBean.class);
    }
}
