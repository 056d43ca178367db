package com.galtenex.vccard.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import app.keyboard.StringDecryptor;

public class StringUtils {
	/**
	 * Each byte becomes two hex digits followed by a separator. A single digit gets a prefix
	 * first. The result is upper-cased and trimmed, so 0xFF gives "ff" and then "FF".
	 */
	public static String byte2HexStr(byte[] b) {
		StringBuilder mstr = new StringBuilder(StringDecryptor.decrypt(6443));
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// & 0xFF keeps negative bytes in the 0..255 range, so byte -1 gives "ff" rather than
			// "ffffffff".
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1) {
				mstr.append(StringDecryptor.decrypt(6444)).append(stmp);
			} else {
				mstr.append(stmp);
			}
			mstr.append(StringDecryptor.decrypt(6445));
		}
		return mstr.toString().toUpperCase().trim();
	}
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder(StringDecryptor.decrypt(6446));
		// Returns null, not an empty string, for a null or empty array.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			String hv = Integer.toHexString(src[i] & 0XFF);
			if (hv.length() < 2) {
				// append(0) adds the character '0', so 0x05 becomes "05".
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	public static boolean isEmpty(String str) {
		return isBlank(str);
	}
	public static boolean isBlank(CharSequence str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0)
			return true;
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}
	public static byte[] hexStr2Bytes(String hexStr) {
		// An odd length drops the last character, and Integer.decode throws for a non-hex pair.
		// Values up to 0xFF are narrowed to a byte.
		byte[] src = new byte[hexStr.length() / 2];
		for (int i = 0; i < src.length; i++) {
			src[i] = (byte) Integer.decode(StringDecryptor.decrypt(6447) + hexStr.substring(i * 2, i * 2 + 1) + hexStr.substring(i * 2 + 1, i * 2 + 1 + 1)).intValue();
		}
		return src;
	}
	public static String hexStr2Str(String hexStr) {
		char[] hex = hexStr.toCharArray();
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			String digits = StringDecryptor.decrypt(6448);
			// A character not found in digits counts as -1 in this sum.
			byte tmp = (byte) (digits.indexOf(hex[2 * i]) * 16 + digits.indexOf(hex[2 * i + 1]));
			bytes[i] = (byte) (tmp & 0xff);
		}
		// Uses the platform default charset.
		return new String(bytes);
	}
	public static boolean isNotEmpty(String s) {
		return !isBlank(s);
	}
	private static boolean isSpace(String s) {
		if (s == null) {
			return true;
		}
		for (int i = 0, len = s.length(); i < len; ++i) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	public static String str2HexStr(String str) {
		char[] chars = StringDecryptor.decrypt(6449).toCharArray();
		StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(6450));
		// Uses the platform default charset. The high nibble comes first, so 0x4A looks up
		// chars[4] and then chars[10], and chars needs at least 16 entries.
		byte[] bs = str.getBytes();
		int bit;
		for (int i = 0; i < bs.length; i++) {
			bit = (bs[i] & 0x0f0) >> 4;
			sb.append(chars[bit]);
			bit = bs[i] & 0x0f;
			sb.append(chars[bit]);
		}
		return sb.toString().trim();
	}
	public static String strToUnicode(String strText) throws Exception {
		char c;
		StringBuilder str = new StringBuilder();
		int intAsc;
		String strHex;
		for (int i = 0; i < strText.length(); i++) {
			c = strText.charAt(i);
			intAsc = (int) c;
			strHex = Integer.toHexString(intAsc);
			// Codes above 128 get one prefix and the rest another, with unpadded hex. Code 128
			// itself takes the second branch.
			if (intAsc > 128) {
				str.append(StringDecryptor.decrypt(6451) + strHex);
			} else {
				str.append(StringDecryptor.decrypt(6452) + strHex);
			}
		}
		return str.toString();
	}
	public static InputStream string2InputStream(String str, String characterSet) {
		// Returns null for null text or a blank charset name. An unknown charset also returns
		// null, after the stack trace is printed.
		if (str == null || isSpace(characterSet)) {
			return null;
		}
		InputStream stream = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(characterSet));
			stream = in;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stream;
	}
	public static String unicodeToString(String hex) {
		// Reads fixed 6-character groups, and any trailing characters past a multiple of 6 are
		// dropped.
		int t = hex.length() / 6;
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < t; i++) {
			String s = hex.substring(i * 6, (i + 1) * 6);
			String s1 = s.substring(2, 4) + StringDecryptor.decrypt(6453);
			String s2 = s.substring(4);
			int v = Integer.valueOf(s1, 16) + Integer.valueOf(s2, 16);
			char[] sm = Character.toChars(v);
			str.append(new String(sm));
		}
		return str.toString();
	}
}
