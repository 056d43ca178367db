package crypto.ec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message Digester Helper
 *
 */
public class Digester {

	/**
	 * Message Digester
	 * 
	 * @param key
	 * @param name
	 * @return digest of data
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] digest3(byte[] key, String name) throws NoSuchAlgorithmException {

		final MessageDigest md = MessageDigest.getInstance(name);
		return md.digest(key);

	}

}
