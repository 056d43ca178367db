package app.hash;

import com.galtenex.fido.uaf.core.TokenType;
import com.galtenex.fido.uaf.core.util.SecureRandomFactory;

import java.security.MessageDigest;
import java.security.SecureRandom;

import app.keyboard.StringDecryptor;

/**
 * Digest Helper
 *
 */

public class Digests {

	static {
		TokenType type = TokenType.VSE;
	}

	/**
	 * Digest of the given bytes
	 * 
	 * @param secret
	 * @return digest of the secret, or null
	 */
	public static byte[] digest2(final byte[] secret) {
		if (secret == null) {
			return null;
		}
		byte[] digest = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt(7308));
			digest = messageDigest.digest(secret);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return digest;
	}

	/**
	 * Generate random bytes array
	 * 
	 * @param k
	 * @return random bytes array of size k
	 */
	public static byte[] randomBytes(int k) {
		final SecureRandom sr = SecureRandomFactory.newSecureRandom();
		final byte[] buffer = new byte[k];
		sr.nextBytes(buffer);
		return buffer;
	}

	/**
	 * Digest of the encoded string
	 * 
	 * @param s
	 * @return digest bytes array, or null for a null or empty string
	 */
	public static byte[] digestString(final String s) {
		if (s == null || s.isEmpty()) {
			return null;
		}

		byte[] digest = null;
		try {
			final MessageDigest messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt(7306));
			digest = messageDigest.digest(s.getBytes(StringDecryptor.decrypt(7307)));

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return digest;

	}
}
