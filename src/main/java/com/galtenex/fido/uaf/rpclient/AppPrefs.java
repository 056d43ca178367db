/*
 * Stores and reads string settings in the SharedPreferences that UafPreferences supplies. It uses
 * a static application Context that init sets, or takes one from ApplicationContextProvider when
 * none is set.
 */
package com.galtenex.fido.uaf.rpclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;

import app.keyboard.StringDecryptor;

public class AppPrefs  {
	
	private static Context appContext;
	private static final String TAG = null;

	static {
		StringDecryptor.initClass(AppPrefs.class, 462);
	}
	
	/**
	 * Only the first call stores a Context; later calls are ignored.
	 */
	public static void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			Log.w(TAG, StringDecryptor.decrypt(15528));
		}
	}

	public static SharedPreferences getPreferences() {
		if (appContext == null)
			appContext = ApplicationContextProvider.getContext();

		return UafPreferences.getSharedPrefs(appContext);
	}
	
	
	public static void putString(String key, String value) {

		if (appContext == null)
			appContext = ApplicationContextProvider.getContext();

		SharedPreferences.Editor t = getPreferences().edit();
		// A null value removes the key.
		if (value != null) {
			t.putString(key, value).apply();
		} else
			t.remove(key).apply();
	}

	public static String getString(String key) {
		// Unlike putString, this fetches no fallback Context, so it returns null until a Context
		// has been set.
		if (appContext == null) {
			Log.e(TAG, StringDecryptor.decrypt(15527));
			return null;
		}
		return getPreferences().getString(key, null);
	}
	
	
}
