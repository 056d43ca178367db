package com.galtenex.vccard.algorithm;

import android.util.Base64;

/**
 * The SDK's Base64 codec (standard alphabet, padded, no line breaks); convert decodes.
 */
public class ByteCipher {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static byte[] convert(byte[] data) {
		return decode(data);
	}

	public static byte[] convert(String data) {
		return decode(data.getBytes());
	}
}
