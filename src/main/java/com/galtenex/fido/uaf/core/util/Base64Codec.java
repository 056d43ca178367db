/*
 * Static helpers that encode and decode URL-safe Base64 without padding or line breaks, plus a
 * loop that strips a fixed text out of a string.
 */
package com.galtenex.fido.uaf.core.util;

import android.util.Base64;

import app.keyboard.StringDecryptor;

public class Base64Codec {

	public static String encodeUrlSafe(byte[] bytes) {

		return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
	
	public static byte[] decodeUrlSafe(String base64) {

		return Base64.decode(base64, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
	
	/**
	 * Replaces the target text with its replacement until none of it is left.
	 */
	public static String removeEscapes(String base64) {

		final String TARGET = StringDecryptor.decrypt(15165);
		
		String result = base64;
		// One replace pass can leave a new match where the remaining pieces join, so the
		// replacement repeats until no match is left.
		while (result.contains(TARGET)) {
			result = result.replace(TARGET, StringDecryptor.decrypt(15166));
		}
		
		return result;
	}
}
