/*
 * Static wrappers over Android's Base64 codec. Encoding and decoding use the URL-safe alphabet
 * with no padding or wrapping, a second encoder uses the standard alphabet without wrapping, and
 * decodeUrlSafeToString turns decoded bytes into text.
 */
package com.galtenex.fido.uaf.core.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import app.keyboard.StringDecryptor;

/**
 * Simple wrapper for Android Base64 encode/decode functions.
 *
 */
public class Base64Helper {

	public static byte[] decodeUrlSafe(String base64) {

		return Base64.decode(base64, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING); 
	}

	public static String encodeUrlSafe(byte[] bytes) {

		return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		
	}
	
	public static String encodeNoWrap(byte[] bytes) {

		return Base64.encodeToString(bytes, Base64.NO_WRAP);
		
	}
	
	public static String decodeUrlSafeToString(String base64) {
		String utf = null;
		
		try {

			byte [] bytes = decodeUrlSafe(base64);
			// Returns null when the charset name is unsupported; malformed Base64 throws from
			// decode instead, since only the encoding exception is caught.
			utf = new String(bytes, StringDecryptor.decrypt(15070));
 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return utf;		
	}
	
}
