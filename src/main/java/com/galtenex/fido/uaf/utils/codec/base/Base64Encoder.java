package com.galtenex.fido.uaf.utils.codec.base;

/**
 * encodeToString of Base64Codec.
 */
public class Base64Encoder {

	public static String encodeToString(byte[] bytes) {
		return Base64Codec.encodeToString(bytes);
	}
}
