/*
 * Null-safe string tests: each one rejects null and one exact string from StringDecryptor. Two of
 * them also test the trimmed value for a substring or a prefix.
 */
package app.util;

import app.keyboard.StringDecryptor;

public class StringChecks {

	public static boolean isPresent(String str) {
		return str != null && !StringDecryptor.decrypt(9995).equals(str);
	}

	public static boolean containsKeyword(String str) {
		return str != null && !StringDecryptor.decrypt(9993).equals(str) && str.trim().contains(StringDecryptor.decrypt(9994));
	}

	public static boolean startsWithPrefix(String str) {
		return str != null && !StringDecryptor.decrypt(9996).equals(str) && str.trim().startsWith(StringDecryptor.decrypt(9997));
	}
}
