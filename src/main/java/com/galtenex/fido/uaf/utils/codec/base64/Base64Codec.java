package com.galtenex.fido.uaf.utils.codec.base64;

/**
 * The standard Base64 of utils.codec.base.Base64Codec.
 */
public class Base64Codec {

	public static String encode(byte[] bytes) {
		return com.galtenex.fido.uaf.utils.codec.base.Base64Codec.encode(bytes);
	}

	public static byte[] decode(String text) {
		return com.galtenex.fido.uaf.utils.codec.base.Base64Codec.decode(text);
	}
}
