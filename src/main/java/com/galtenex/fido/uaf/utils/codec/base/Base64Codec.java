package com.galtenex.fido.uaf.utils.codec.base;

import android.util.Base64;

/**
 * Standard Base64 alphabet on one line. encodeToString leaves out the padding, as facet ids do.
 */
public class Base64Codec {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static String encodeToString(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
