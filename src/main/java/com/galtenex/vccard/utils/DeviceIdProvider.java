package com.galtenex.vccard.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.keyboard.StringDecryptor;

public class DeviceIdProvider {
	private static String logTag;

	static {
		// fills this class's static string fields
		StringDecryptor.register(DeviceIdProvider.class, 917);
	}

	public static String getDeviceId(Context context) throws Exception {
		String macAddress = StringDecryptor.decrypt(2570);
		// Falls back to the secure settings value only when the first string is blank. A null
		// setting would throw at length().
		if (StringUtils.isBlank(macAddress)) {
			macAddress = Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt(2571));
			Log.e(logTag, macAddress);
			if (macAddress.length() < 16) {
				// At most 15 hex digits reach here, which always fits in a long.
				long devId = Long.valueOf(macAddress, 16);
				macAddress = String.format(StringDecryptor.decrypt(2572), devId);
			}
		}
		// Any id longer than 16 characters is rejected with an exception.
		if (macAddress.length() > 16) {
			Log.e(logTag, macAddress);
			throw new Exception(StringDecryptor.decrypt(2573));
		}
		return macAddress;
	}
}
