/*
 * A Cordova plugin that handles two actions. One action builds a protection client from a URL
 * taken from the first argument object and stores it in a field. The other action asks that client
 * for a token asynchronously. The token action depends on an earlier successful init, because it
 * calls through the stored field.
 */
package com.cv.mobile.plugins;

import android.os.AsyncTask;

import com.welrorel.protection.android.Protection;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.model.NetworkFailureException;

import java.net.URL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class ImpervaSdkCordovaPlugin extends CordovaPlugin {

	public static final String	TAG					= null;
	public static final String	INIT_SDK			= null;
	public static final String	GET_TOKEN			= null;

	/**
	 * Stays null until initSdk succeeds, and each later init replaces it.
	 */
	private Protection			protection;

	static {
		// registers this class with the string decryptor
		StringDecryptor.initFields(ImpervaSdkCordovaPlugin.class, 340);
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Returning false for any unmatched action lets Cordova report the action as unknown.
		if (action.equals(StringDecryptor.decrypt(390))) {
			this.getToken(callbackContext);
			return true;
		}
		else if (action.equals(StringDecryptor.decrypt(391))) {
			JSONObject configuration = null;
			// If no arguments are given, configuration stays null. getString then throws, and the
			// catch in initSdk reports that as an error.
			if (args.length() > 0) configuration = args.getJSONObject(0);

			this.initSdk(configuration, callbackContext);
			return true;
		}
		return false;
	}

	private void getToken(CallbackContext callbackContext) {

		Receiver<String> success = token -> {
			callbackContext.success(token);
		};

		// The lambda parameter is the failure, not a token. Its message is only logged, and
		// JavaScript receives a fixed error string.
		Receiver<NetworkFailureException> error = token -> {
			LOG.d(StringDecryptor.decrypt(388), token.getMessage());
			callbackContext.error(StringDecryptor.decrypt(389));
		};

		// The receivers run on AsyncTask's shared thread pool, not on the UI thread.
		protection.getToken(success, error, AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void initSdk(JSONObject configuration, CallbackContext callbackContext) {
		final String msg = StringDecryptor.decrypt(382);
		try {
			String target = configuration.getString(StringDecryptor.decrypt(383));

			// Passing the application context keeps the client from holding a reference to the
			// activity.
			protection = Protection.protection(cordova.getActivity().getApplicationContext(), new URL(target));

			if (protection != null) {
				callbackContext.success(msg + protection.toString() + StringDecryptor.decrypt(384) + target);
			}
		}
		catch (Exception e) {
			LOG.d(StringDecryptor.decrypt(385), e.getMessage());
			callbackContext.error(StringDecryptor.decrypt(386) + e.getMessage() + StringDecryptor.decrypt(387));
		}
	}
}
