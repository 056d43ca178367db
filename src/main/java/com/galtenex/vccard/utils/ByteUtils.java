package com.galtenex.vccard.utils;

public class ByteUtils {

	/**
	 * Copies len bytes of data from start.
	 */
	public static byte[] subArray(byte[] data, int start, int len) {
		byte[] result = new byte[len];
		System.arraycopy(data, start, result, 0, len);
		return result;
	}
}
