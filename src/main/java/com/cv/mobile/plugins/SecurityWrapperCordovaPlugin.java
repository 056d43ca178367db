/*
 * For one action, this plugin registers an ExtendedObserverImpl bound to the caller's callback as
 * the hook holder, using the application context. It then answers NO_RESULT with keepCallback set,
 * so the callback stays open for the events the observer sends later.
 */
package com.cv.mobile.plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import app.keyboard.ActivityHookHolder;
import app.keyboard.StringDecryptor;

public class SecurityWrapperCordovaPlugin extends CordovaPlugin {

	public static final String	TAG			= null;
	public static final String	CALL_PROMON	= null;

	static {
		// registers this class with the string decryptor
		StringDecryptor.initFields(SecurityWrapperCordovaPlugin.class, 341);
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		// Calling equals on the decrypted constant rather than on action avoids a
		// NullPointerException when action is null.
		if (StringDecryptor.decrypt(6822).equals(action)) {
			ActivityHookHolder.setHolder(
				cordova.getActivity().getApplicationContext(),
				new ExtendedObserverImpl(callbackContext));

			PluginResult rez = new PluginResult(PluginResult.Status.NO_RESULT);
			rez.setKeepCallback(true);
			callbackContext.sendPluginResult(rez);

			return true;
		}
		return false;
	}

}
