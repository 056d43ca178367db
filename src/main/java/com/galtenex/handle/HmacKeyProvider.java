/*
 * Creates keystore-held HMAC keys and computes message authentication codes with them, building on
 * KeyStoreManager's entry lookup and store setup. createKey generates a key under a name, and
 * computeHmac looks it up by that name in a freshly loaded keystore. computeFreshHmac chains the
 * two, so each call uses a newly generated key.
 */
package com.galtenex.handle;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

import app.keyboard.StringDecryptor;

public class HmacKeyProvider extends KeyStoreManager {

	public HmacKeyProvider(Context appContext) {
		super(appContext);
	}

	/**
	 * Generates a 512-bit key restricted to the signing purpose, which covers MAC computation.
	 */
	@Override
	public SecretKey createKey(String keyName) throws Exception {

		KeyGenerator keyGenerator = KeyGenerator
				.getInstance(StringDecryptor.decrypt(708), StringDecryptor.decrypt(709));

		KeyGenParameterSpec.Builder keyBuilder = new KeyGenParameterSpec.Builder(keyName,
				KeyProperties.PURPOSE_SIGN);
		keyBuilder.setKeySize(512);

		keyGenerator.init(keyBuilder.build());

		SecretKey key = keyGenerator.generateKey();

		return key;
	}

	/**
	 * Loads the keystore on every call, fetches the key by name, and returns the MAC of the
	 * message bytes in the decoded charset.
	 */
	public byte[] computeHmac(String keyName, String message) throws Exception {

		KeyStore keyStore = KeyStore
				.getInstance(StringDecryptor
						.decrypt(710));
		keyStore.load(null);

		Key key = keyStore.getKey(keyName, null);

		Mac mac = Mac.getInstance(StringDecryptor.decrypt(711));

		mac.init(key);

		return mac.doFinal(message.getBytes(StringDecryptor.decrypt(712)));
	}

	public boolean isKeyCreated(String keyName) throws Exception {
		return hasKeyEntry(keyName);
	}

	/**
	 * Returns true whether or not an entry existed; returns false only on keystore errors.
	 */
	public boolean removeKey(String keyAlias) {
		initKeyStore(keyAlias);
		try {
			if (keyStore.getEntry(keyAlias, null) != null)
				keyStore.deleteEntry(keyAlias);

			return true;
		} catch (NoSuchAlgorithmException | UnrecoverableEntryException
				| KeyStoreException e1) {
			e1.printStackTrace();
			return false;
		}
	}

	public byte[] computeFreshHmac(final String keyName, String message)
			throws Exception {

		createKey(keyName);

		return computeHmac(keyName, message);
	}

}
