package com.galtenex.vccard.algorithm;

/**
 * Base64 for CryptoUtils, through ByteCipher.
 */
public class EncodingUtils {

	public static byte[] encode(byte[] data) {
		return ByteCipher.encode(data);
	}

	public static byte[] decode(String data) {
		return ByteCipher.convert(data);
	}
}
