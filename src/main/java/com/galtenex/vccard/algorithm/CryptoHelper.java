/*
 * Encrypts and decrypts byte arrays with a symmetric cipher whose algorithm name is looked up at
 * run time, and derives key bytes from a password through a named key factory. A single static key
 * length is shared by every instance. The int constructor sets it directly, the no-argument
 * constructor may overwrite it from a properties file or classpath resource, and both encrypt and
 * deriveKey read it, so the last constructor to run decides the size for all instances.
 */
package com.galtenex.vccard.algorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.keyboard.StringDecryptor;

/**
 * Provides symmetric encryption, decryption and key derivation.
 */
public class CryptoHelper {
	/**
	 * Static and shared, so building one instance changes the key size used by every other
	 * instance.
	 */
	private  static int keyLength;

	static {
		StringDecryptor.initClass(CryptoHelper.class, 356);
	}

	// decrypts source with the symmetric key
	public byte[] decrypt(byte[] source, byte[] Key) throws Exception {
		byte[] data = null;
		source.getClass(); // rejects null input
		final String algorithm = StringDecryptor.decrypt(10513);
		try {
			final Cipher cipher = Cipher.getInstance(algorithm);
			// The same name is used as the cipher transformation and as the key algorithm, so it
			// must be a bare name that both accept; the provider's default mode and padding then
			// apply.
			final SecretKeySpec key = new SecretKeySpec(Key, algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key);
			data = cipher.doFinal(source);

		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown after printing, so callers still see the original failure type.
			throw e;
		}
		return data;
	}
	// encrypts source with the symmetric key
	public byte[] encrypt(byte[] source, byte[] Key )
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		byte[] dataBuffer = null;
		byte[] data = null;
		byte[] plainText=source;// original text
		int ivSize =  (plainText != null) ? plainText.length: 0;
		final byte[] iv = new byte[0];
		final String algorithm = StringDecryptor.decrypt(10514);

		KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
		// keyLength must be a size this algorithm's generator accepts, or init throws
		// InvalidParameterException before any encryption happens.
		keyGenerator.init(keyLength);


		final Cipher cipher = Cipher.getInstance(algorithm);
		final SecretKeySpec keySpec = new SecretKeySpec(Key, algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		data = cipher.doFinal(source);
		dataBuffer = new byte[0 + data.length];

		System.arraycopy(iv, 0, dataBuffer, 0, 0);
		// The result is a same-length copy of the ciphertext with nothing prepended.
		System.arraycopy(data, 0, dataBuffer, 0, data.length);
		data = dataBuffer;
		return data;
	}
	/**
	 * Loads the key length from the configuration file or resource, if present.
	 */
	public CryptoHelper() {

		InputStream stream = null;
		properties = new Properties();
		final String keyName = StringDecryptor.decrypt(10512);
		try {
			File configFile = (configPath != null) ? new File(configPath) : null;
			boolean exist = configFile != null && configFile.exists();
			// A file on disk takes precedence; otherwise the same path is tried as a classpath
			// resource.
			if (exist)
				stream = new FileInputStream(configFile);
			else if (configPath != null)
				stream = CryptoHelper.class.getClassLoader().getResourceAsStream(configPath);

			if (stream != null) {
				properties.load(stream);
				if (properties.get(keyName) != null) {
					// A value that is not a decimal integer throws NumberFormatException, which
					// the catches below do not handle.
					keyLength =  Integer.parseInt((String) properties.get(keyName));
				}
			} else {
				properties = new Properties();
				// Without a source, the current key length is recorded as an Integer rather than a
				// String, and the finally block still runs on return.
				properties.put(keyName, keyLength);
				return ;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null)
				try { stream.close();	} catch (IOException e) { e.printStackTrace();	}
		}
	}

	/**
	 * Requests keyLength bits from the named factory, e.g. 128 gives a 16-byte key; a null
	 * password throws on toCharArray.
	 */
	public byte[] deriveKey(String password, byte[] salt, String password_phrash_name, int Int_phrash_iterations)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		int keySizeBit = CryptoHelper.keyLength;
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, Int_phrash_iterations, keySizeBit);
		SecretKeyFactory skf = SecretKeyFactory.getInstance(password_phrash_name);
		SecretKey secretKey;
		secretKey = skf.generateSecret(keySpec);

		return secretKey.getEncoded();
	}
	public CryptoHelper(int length) { keyLength = length; }

	private static String configPath;
	/**
	 * Filled only by the no-argument constructor; stays null after the int constructor.
	 */
	Properties properties = null;

}
