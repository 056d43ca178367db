/*
 * Converts between strings and byte arrays with Charsets.defaultCharset.
 */
package com.galtenex.fido.uaf.utils.codec.base;

import java.nio.charset.Charset;

import com.galtenex.fido.uaf.utils.codec.Charsets;

public class StringUtils2 {
	private static byte[] stringToBytes(String text,
			Charset charset) {
		// Null passes through, so decodeString(null) reaches BaseNCodec.decode, which returns
		// null.
		if (text == null)
			return null;
		return text.getBytes(charset);
	}

	public static byte[] stringToBytesDefault(String text) {
		return stringToBytes(text, Charsets.defaultCharset);
	}

	public static String bytesToStringDefault(byte[] data) {
		return bytesToString(data, Charsets.defaultCharset);
	}
	
	private static String bytesToString(byte[] data,
			Charset charset) {
		// A null array gives a null string rather than an exception.
		if (data == null)
			return null;
		return new String(data, charset);
	}
}
