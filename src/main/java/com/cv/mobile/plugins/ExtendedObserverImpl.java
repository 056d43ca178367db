/*
 * Turns each configuration callback into a JSON event for one JavaScript callback, set at
 * construction. onCallback reads the ordinal of the callback's type and casts the callback to the
 * matching subtype. It then fills up to four fields, whose keys are looked up through
 * StringDecryptor, and passes the object to onEvent. Both OK results and errors are sent with
 * keepCallback set, so the same JavaScript callback keeps receiving events after the first one.
 */
package com.cv.mobile.plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

import app.keyboard.ActivityHook;
import app.keyboard.AutoFlag;
import app.keyboard.BoolLevelSetting;
import app.keyboard.ConfigBase;
import app.keyboard.CountSetting;
import app.keyboard.ItemList;
import app.keyboard.NamedRecord;
import app.keyboard.ProfileRecord;
import app.keyboard.ServerInfo;
import app.keyboard.StringDecryptor;
import app.keyboard.TextSetting;
import app.keyboard.ThresholdConfig;
import app.keyboard.ValueSetting;

public class ExtendedObserverImpl implements ActivityHook {

	public static final String	TAG							= null;

	/**
	 * The only destination for results from this observer. Every success event and every error
	 * from onCallback is sent here.
	 */
	private CallbackContext		callbackContext;

	static {
		// registers this class with the string decryptor
		StringDecryptor.initFields(ExtendedObserverImpl.class, 913);
	}

	public ExtendedObserverImpl(CallbackContext pCallbackContext) {
		callbackContext = pCallbackContext;
	}

	@Override
	public void onCallback(ConfigBase pConfigBase) {
		String logTag = StringDecryptor.decrypt(244);
		try {

			JSONObject info = new JSONObject();

			String extraKey = StringDecryptor.decrypt(245);
			String flagKey = StringDecryptor.decrypt(246);
			String valueKey = StringDecryptor.decrypt(247);
			String labelKey = StringDecryptor.decrypt(248);

			// cases are ordinals of the callback type
			switch (pConfigBase.getType().ordinal()) {
				case 10:
					LOG.i(logTag, StringDecryptor.decrypt(267));
					// If the callback's real class does not match the case, this cast throws
					// ClassCastException. The catch below reports it as an ERROR result.
					AutoFlag autoFlag = (AutoFlag) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(268));
					info.put(valueKey, autoFlag.isAuto());
					info.put(flagKey, true);
					info.put(extraKey, StringDecryptor.decrypt(269));
					break;
				case 11:
					LOG.i(logTag, StringDecryptor.decrypt(270));
					BoolLevelSetting blSetting = (BoolLevelSetting) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(271));
					info.put(valueKey, blSetting.isActive());
					info.put(flagKey, true);
					info.put(extraKey, StringDecryptor.decrypt(272));
					break;
				// Cases 3, 15, 9 and 8 write no extraKey entry. Cases 10, 11, 0, 7, 2 and 17 write
				// all four keys.
				case 3:
					LOG.i(logTag, StringDecryptor.decrypt(273));
					ThresholdConfig tConfig = (ThresholdConfig) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(274));
					info.put(valueKey, tConfig.isLimited());
					info.put(flagKey, true);
					break;
				case 0:
					LOG.i(logTag, StringDecryptor.decrypt(260));
					NamedRecord nRecord = (NamedRecord) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(261));
					info.put(valueKey, nRecord.getName());
					info.put(flagKey, true);
					info.put(extraKey, StringDecryptor.decrypt(262));
					break;
				case 7:
					LOG.i(logTag, StringDecryptor.decrypt(257));
					CountSetting cSetting = (CountSetting) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(258));
					info.put(valueKey, cSetting.getCount());
					info.put(flagKey, true);
					info.put(extraKey, StringDecryptor.decrypt(259));
					break;
				case 2:
					LOG.i(logTag, StringDecryptor.decrypt(252));
					ProfileRecord pRecord = (ProfileRecord) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(253));
					info.put(valueKey, pRecord.isSecure());
					info.put(flagKey, true);
					info.put(extraKey, StringDecryptor.decrypt(254));
					break;
				case 15:
					LOG.i(logTag, StringDecryptor.decrypt(255));
					ValueSetting vSetting = (ValueSetting) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(256));
					info.put(valueKey, vSetting.getValue());
					// flagKey is true for cases 10, 11, 3, 0, 7 and 2, and false for 15, 9, 8 and
					// 17.
					info.put(flagKey, false);
					break;
				case 9:
					LOG.i(logTag, StringDecryptor.decrypt(263));
					TextSetting tSetting = (TextSetting) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(264));
					info.put(valueKey, tSetting.getText());
					info.put(flagKey, false);
					break;
				case 8:
					LOG.i(logTag, StringDecryptor.decrypt(265));
					ServerInfo sInfo = (ServerInfo) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(266));
					info.put(valueKey, sInfo.isSecure());
					info.put(flagKey, false);
					break;
				case 17:
					LOG.i(logTag, StringDecryptor.decrypt(249));
					ItemList iList = (ItemList) pConfigBase;
					info.put(labelKey, StringDecryptor.decrypt(250));
					info.put(valueKey, iList.hasItems());
					info.put(flagKey, false);
					info.put(extraKey, StringDecryptor.decrypt(251));
					break;
			}

			// This runs after the switch even when no case matched, so every callback that doesn't
			// throw produces one OK event.
			onEvent(info);
		} catch (Exception ex) {
			// The error is logged and also returned to JavaScript with keepCallback set, so one
			// failure does not close the callback.
			LOG.d(logTag, ex.getMessage());
			PluginResult rez = new PluginResult(PluginResult.Status.ERROR, ex.getMessage());
			rez.setKeepCallback(true);
			callbackContext.sendPluginResult(rez);
		}
	}

	/**
	 * keepCallback makes Cordova keep the callback id registered, so this method can be called
	 * many times on the same context.
	 */
	public void onEvent(JSONObject json) {
		PluginResult rez = new PluginResult(PluginResult.Status.OK, json);
		rez.setKeepCallback(true);
		callbackContext.sendPluginResult(rez);
	}
}
