/*
 * Prepares Android Keystore ciphers and a signature for fingerprint-gated use, then launches
 * authentication with one of them. The constructor runs once through getInstance. It makes sure an
 * AES key and an RSA key pair exist under decoded aliases, recreates them when initialization
 * fails, and caches encrypt, decrypt and signing objects in fields. authenticate picks a cached or
 * freshly built cipher or signature by mode, wraps it in a CryptoObject, and hands it to either a
 * FingerprintAuthenticator or a FingerprintAuthDialog. The AES path shares its IV through shared
 * preferences, so an encryption must come before the matching decryption.
 */
package com.galtenex.handle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.google.gson.Gson;
import com.galtenex.fingerprint.FingerprintAuthDialog;
import com.galtenex.fingerprint.FingerprintAuthenticator;
import com.galtenex.vccard.algorithm.ByteCipher;

import cn.wind.smjce.util.encoders.Base64Coder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import app.keyboard.StringDecryptor;

public class FingerprintHandler extends KeyStoreManager {

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static FingerprintHandler instance = null;

	FingerprintAuthenticator fingerprintAuth;

	/**
	 * Objects prepared by the constructor; authenticate reuses them when non-null instead of
	 * building new ones.
	 */
	private Cipher encryptCipher = null;
	private Cipher rsaEncryptCipher = null;
	private Cipher aesCipher = null;
	private Cipher rsaDecryptCipher = null;
	private Signature signature = null;
	StringBuffer log;
	public FingerprintAuthDialog authDialog;
	public boolean authInProgress;

	/**
	 * Public fields left holding the object wrapped in the most recent CryptoObject, readable
	 * after authentication finishes.
	 */
	public Cipher selectedCipher = null;
	public Signature selectedSignature = null;



	private class NoOpListener implements Callback2 {
	}

	private FingerprintHandler(Context context) {
		super(context);

		Callback2 callback = new NoOpListener();
		String AES_KEY = StringDecryptor.decrypt(305);
		String RSA_KEY = StringDecryptor.decrypt(306);


		log = new StringBuffer();

		authDialog = null;
		authInProgress = false;
		selectedCipher = null;
		selectedSignature = null;
		Gson gson = new Gson();

		authInProgress = false;

		try {

			// The AES key is created only when the alias is absent, because createAesKey deletes
			// any existing key first.
			if (!hasKeyEntry(AES_KEY)) {
				createAesKey(AES_KEY);
			}

			encryptCipher = Cipher.getInstance(StringDecryptor.decrypt(307));
			// A false result means the key is missing or permanently invalidated, so the key is
			// deleted, regenerated and the cipher initialized again.
			if (!initEncryptCipher(encryptCipher, AES_KEY)) {
				deleteKey(AES_KEY);
				createAesKey(AES_KEY);
				initEncryptCipher(encryptCipher, AES_KEY);
			}

			if (!hasKeyEntry(RSA_KEY)) {
				createRsaKeyPair(RSA_KEY);
			}
			rsaEncryptCipher = Cipher.getInstance(StringDecryptor.decrypt(308));
			// Same recovery for the RSA pair; the entry is deleted first because createRsaKeyPair
			// returns early while the alias still exists.
			if (!initRsaCipher(rsaEncryptCipher, RSA_KEY)) {
				deleteKeyEntry(RSA_KEY);
				createRsaKeyPair(RSA_KEY);
			}

			// This decrypt-mode AES cipher reads the IV last saved in preferences.
			aesCipher = createAesCipher(AES_KEY, Cipher.DECRYPT_MODE);
			rsaDecryptCipher = createRsaCipher(RSA_KEY, Cipher.DECRYPT_MODE);
			signature = createSignature(RSA_KEY);

		} catch (Exception e) {
		}
	}

	/**
	 * Initializes the given cipher for encryption with the stored secret key. Returns false when
	 * the key is absent or permanently invalidated, for example after fingerprint enrollment
	 * changes for an authentication-bound key; any other failure becomes a RuntimeException.
	 */
	private boolean initEncryptCipher(Cipher cipher, String keyName) {
		try {

			if (keyStore == null) {
				initKeyStore(keyName);
			}
			SecretKey key = (SecretKey) keyStore.getKey(keyName, null);

			if (key == null) {
				return false;
			}

			cipher.init(Cipher.ENCRYPT_MODE, key);
			log.append(StringDecryptor.decrypt(314));

			return true;
		} catch (KeyPermanentlyInvalidatedException e) {
			return false;
		} catch (Exception e) {
			throw new RuntimeException(StringDecryptor.decrypt(315), e);

		}
	}

	/**
	 * Initializes the rsaEncryptCipher field with the public key from the entry's certificate.
	 * Returns false when the entry is missing or permanently invalidated, and throws a
	 * RuntimeException otherwise.
	 */
	private boolean initRsaCipher(Cipher cipher, String keyName) {
		try {

			if (keyStore == null) {
				initKeyStore(keyName);
			}

			PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore
					.getEntry(keyName, null);

			if (entry == null) {
				return false;
			}
			if (!(entry instanceof PrivateKeyEntry)) {
				return false;
			}
			rsaEncryptCipher.init(Cipher.ENCRYPT_MODE, entry.getCertificate()
					.getPublicKey());
			log.append(StringDecryptor.decrypt(322));

			return true;
		} catch (KeyPermanentlyInvalidatedException e) {
			return false;
		} catch (Exception e) {
			throw new RuntimeException(StringDecryptor.decrypt(323), e);

		}
	}

	/**
	 * Collects enrolled fingerprint ids by invoking a method looked up by decoded name through
	 * reflection. For each returned element whose simple class name matches, it reads a field from
	 * that element. Reflection failures are printed, and the ids gathered so far are returned,
	 * possibly an empty list.
	 */
	public static List<Integer> getFingerprintIds(Context context) {
		FingerprintManager fingerpringManager = (FingerprintManager) context
				.getSystemService(StringDecryptor.decrypt(324));

		List<Integer> ids = new ArrayList<Integer>();

		try {
			// reads the enrolled fingerprint ids through reflection
			Class<?> fingerprintManagerCls = Class
					.forName(StringDecryptor.decrypt(325));
			Method getFingerprintIdList = fingerprintManagerCls
					.getDeclaredMethod(StringDecryptor.decrypt(326));
			getFingerprintIdList.setAccessible(true);
			Object arr = getFingerprintIdList.invoke(fingerpringManager);
			if (arr != null) {
				Class<?> fingerprintCls = null;
				for (Object fingerprint : (ArrayList<?>) arr) {
					if (fingerprint.getClass().getSimpleName()
							.equals(StringDecryptor.decrypt(327))) {
						// The element class is looked up once and then reused for later elements.
						if (fingerprintCls == null) {
							fingerprintCls = Class
									.forName(StringDecryptor.decrypt(328));
						}
						try {
							Field f = fingerprintCls
									.getDeclaredField(StringDecryptor.decrypt(329));
							f.setAccessible(true);
							ids.add((Integer) f.get(fingerprint));
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return ids;
	}


	/**
	 * Lazily creates the singleton; the context from the first call is the one kept, and later
	 * contexts are ignored.
	 */
	public static FingerprintHandler getInstance(Context context) {
		if (instance == null) {
			instance = new FingerprintHandler(context);
		}
		return instance;
	}

	/**
	 * Builds a Signature initialized for signing with the RSA private key; returns null when the
	 * entry is absent or invalidated.
	 */
	private Signature createSignature(String keyName) {
		Signature signature = null;
		try {
			Cipher.getInstance(StringDecryptor.decrypt(330));
			if (keyStore == null) {
				initKeyStore(keyName);
			}

			PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore
					.getEntry(keyName, null);

			if (entry == null) {
				return null;
			}
			if (!(entry instanceof PrivateKeyEntry)) {
				return null;
			}

			signature = Signature.getInstance(StringDecryptor.decrypt(331));
			signature.initSign(entry.getPrivateKey());
			log.append(StringDecryptor.decrypt(332));

			return signature;
		} catch (KeyPermanentlyInvalidatedException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(StringDecryptor.decrypt(333), e);

		}
	}

	/**
	 * Deletes any key under the name, then generates a 256-bit AES key usable only after user
	 * authentication. Callers that want to keep an existing key must check for it first.
	 */
	public SecretKey createAesKey(String keyName) throws Exception {

		deleteKey(keyName);
		
		final KeyGenerator keyGen = KeyGenerator
				.getInstance(StringDecryptor.decrypt(338),
						StringDecryptor.decrypt(339));
		KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
				keyName, KeyProperties.PURPOSE_ENCRYPT
						| KeyProperties.PURPOSE_DECRYPT);

		builder.setBlockModes(StringDecryptor.decrypt(340));
		builder.setEncryptionPaddings(StringDecryptor.decrypt(341));
		builder.setKeySize(256);

		builder.setUserAuthenticationRequired(true);

		keyGen.init(builder.build());
		SecretKey key = keyGen.generateKey();
		return key;
	}

	/**
	 * Generates a 2048-bit RSA pair for encryption, decryption and signing, requiring user
	 * authentication. Its certificate is valid from now until three years later: a pair created on
	 * a given day expires on the same calendar day three years on. Returns null without generating
	 * anything when the alias already exists.
	 */
	public KeyPair createRsaKeyPair(String keyName) throws Exception {

		if (hasKeyEntry(keyName)) {
			return null;
		}

		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();

		end.add(Calendar.YEAR, 3);

		KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(keyName,
				KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
						| KeyProperties.PURPOSE_SIGN)
				.setKeySize(2048)
				.setCertificateSubject(
						new X500Principal(new StringBuilder(StringDecryptor.decrypt(342)).append(keyName).toString()))
				.setDigests(StringDecryptor.decrypt(343), StringDecryptor.decrypt(344))
				.setCertificateNotBefore(start.getTime())
				.setCertificateNotAfter(end.getTime())
				.setSignaturePaddings(StringDecryptor.decrypt(345))
				.setEncryptionPaddings(StringDecryptor.decrypt(346))
				.setUserAuthenticationRequired(true).build();

		KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecryptor.decrypt(347),
				StringDecryptor.decrypt(348));
		generator.initialize(spec);

		KeyPair keys = generator.generateKeyPair();

		return keys;
	}


	public String getStoredValue(String key) {
		return readPreference(key);
	}

	/**
	 * Returns the string stored under key, or the decoded default when nothing is stored.
	 */
	public String readPreference(String key) {
		SharedPreferences prefs = getPreferences(context);
		return prefs.getString(key, StringDecryptor.decrypt(349));
	}

	/**
	 * Builds an AES cipher for the given mode. Encrypt mode lets the cipher generate a fresh IV
	 * and saves it, encoded, in preferences. Decrypt mode reads that saved IV back, so decryption
	 * matches only data from the most recent encrypt-mode cipher. Returns null if the key is
	 * missing or invalidated.
	 */
	private Cipher createAesCipher(final String keyName, int modeflag) {

		try {
			Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(309));

			if (keyStore == null) {
				initKeyStore(keyName);
			}

			SecretKey key = (SecretKey) keyStore.getKey(keyName, null);

			if (key == null) {
				return null;
			}

			String preferenceKey = StringDecryptor.decrypt(310);
			if (Cipher.ENCRYPT_MODE == modeflag) {
				cipher.init(Cipher.ENCRYPT_MODE, key);

				// The IV exists only after init in encrypt mode, so it is read after cipher.init.
				String iv = new String(ByteCipher.encode(cipher.getIV()),
						StringDecryptor.decrypt(311));
				savePreference(preferenceKey, iv);

			} else {
				String iv = getStoredValue(preferenceKey);

				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(
						Base64Coder.decode(iv)));
			}
			log.append(StringDecryptor.decrypt(312));
			return cipher;
		} catch (KeyPermanentlyInvalidatedException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(StringDecryptor.decrypt(313), e);

		}
	}

	/**
	 * Builds an RSA cipher: encrypt mode uses the certificate's public key, and decrypt mode uses
	 * the private key. Returns null when the entry is missing or invalidated, and throws a
	 * RuntimeException on other errors.
	 */
	private Cipher createRsaCipher(String keyName, int modeflag) {
		try {

			Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(316));

			if (keyStore == null) {
				initKeyStore(keyName);
			}

			PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore
					.getEntry(keyName, null);

			if (entry == null) {
				return null;
			}

			if (!(entry instanceof PrivateKeyEntry)) {
				return null;
			}

			if (modeflag == Cipher.ENCRYPT_MODE) {
				cipher.init(Cipher.ENCRYPT_MODE, entry.getCertificate()
						.getPublicKey());
				log.append(StringDecryptor.decrypt(317));
			} else {
				cipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
				log.append(StringDecryptor.decrypt(318));
			}

			return cipher;
		} catch (KeyPermanentlyInvalidatedException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			throw new RuntimeException(StringDecryptor.decrypt(319), e);

		}
	}

	/**
	 * Starts authentication for the requested mode unless one is flagged as in progress. The
	 * chosen object lands in selectedCipher or selectedSignature and is wrapped in a CryptoObject.
	 * With useAndroidAuthenticator, a FingerprintAuthenticator is built and the method returns;
	 * otherwise a dialog is shown through the activity's fragment manager. Failures clear
	 * authInProgress and are rethrown as a plain Exception carrying the message.
	 */
	public void authenticate(boolean useAndroidAuthenticator,
			Activity activity, int modeflag, String alias, AuthCallback callback)
			throws Exception {
		final String FRAGMENT_TAG = StringDecryptor.decrypt(334);

		if (authInProgress) {
			return;
		}
		authInProgress = false;

		String AES_KEY = StringDecryptor.decrypt(335);
		String RSA_KEY = StringDecryptor.decrypt(336);

		try {

			// modes: 0/1 AES encrypt/decrypt, 2/3 RSA encrypt/decrypt, 5 signing
			switch (modeflag) {
				case 0:
					selectedCipher = createAesCipher(AES_KEY, Cipher.ENCRYPT_MODE);
					// Encrypting saves a new IV, so the cached decrypt cipher built with the old
					// IV is dropped; the next mode 1 call builds one from the new IV.
					this.aesCipher = null;
					break;

				case 1:
					selectedCipher = this.aesCipher != null ? this.aesCipher
							: createAesCipher(AES_KEY, Cipher.DECRYPT_MODE);
					break;

				case 2:
					selectedCipher = this.rsaEncryptCipher != null ? this.rsaEncryptCipher
							: createRsaCipher(RSA_KEY, Cipher.ENCRYPT_MODE);
					break;

				case 3:
					selectedCipher = rsaDecryptCipher != null ? rsaDecryptCipher
							: createRsaCipher(RSA_KEY, Cipher.DECRYPT_MODE);
					break;

				case 4:
					break;
				case 5:
					if (signature == null) {
						selectedSignature = createSignature(RSA_KEY);
					} else {
						selectedSignature = signature;
					}
					break;
				default:
					// Unlisted modes reuse the constructor's encrypt cipher.
					selectedCipher = encryptCipher;
					break;
			}

			FingerprintManager.CryptoObject cryptoObject;
			// Mode 5 wraps the signature; every other mode wraps selectedCipher.
			if (5 == modeflag) {
				cryptoObject = new FingerprintManager.CryptoObject(
						selectedSignature);
			} else {
				cryptoObject = new FingerprintManager.CryptoObject(
						selectedCipher);
			}

			if (useAndroidAuthenticator) {
				fingerprintAuth = new FingerprintAuthenticator(
						context.getSystemService(FingerprintManager.class),
						callback, cryptoObject);

				return;
			}

			authDialog = new FingerprintAuthDialog();
			authDialog.setCryptoObject(cryptoObject);

			// An explicit callback wins; otherwise the activity is used if it implements
			// AuthCallback, and if neither applies the dialog gets no callback.
			if (callback != null) {
				authDialog.setCallback(callback);
			} else {
				if (activity instanceof AuthCallback) {
					authDialog.setCallback((AuthCallback) activity);
				}
			}

			authDialog.keyName = alias;
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activity);
			// A preference flag that is true when unset selects the fingerprint stage; false opens
			// the password stage.
			if (sharedPreferences
					.getBoolean(StringDecryptor.decrypt(337), true)) {
				authDialog.setStage(FingerprintAuthDialog.Stage.FINGERPRINT);
			} else {
				authDialog.setStage(FingerprintAuthDialog.Stage.PASSWORD);
			}

			authDialog.show(activity.getFragmentManager(), FRAGMENT_TAG);
		} catch (Exception e) {
			authInProgress = false;
			throw new Exception(e.getMessage());
		}
	}

	public void storePreference(String key, String value) {
		SharedPreferences prefs = getPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.apply();
	}

	/**
	 * Compares current fingerprint ids with a list saved as a string in default preferences.
	 * Returns true only when a saved value exists, is not the default, and differs from
	 * ids.toString(). For example, a saved "[1, 2]" against current ids 1 and 3, which give "[1,
	 * 3]", yields true.
	 */
	public static boolean hasFingerprintChanged(Context context) {
		List<Integer> ids = getFingerprintIds(context);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String fpIds = prefs.getString(StringDecryptor.decrypt(320),
				StringDecryptor.decrypt(321));
		return !StringDecryptor.decrypt(321).equals(fpIds) && fpIds != null
				&& !fpIds.equals(ids.toString());
	}

	public void savePreference(String key, String value) {
		storePreference(key, value);
	}

	/**
	 * Cancels only the authenticator path; a shown dialog is not touched here.
	 */
	public void cancelAuthentication() {
		if (fingerprintAuth != null) {
			fingerprintAuth.cancel();
		}
	}

	/**
	 * Returns null; keys in this class come from createAesKey and createRsaKeyPair instead.
	 */
	@Override
	public SecretKey createKey(String keyName) throws Exception {
		return null;
	}

}
