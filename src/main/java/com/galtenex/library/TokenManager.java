/*
 * Manages per-application token seeds and one-time passwords for a single shared instance tied to
 * one Android Context. issueTokens takes a line-based token spec, decrypts each seed with the
 * user's passkey, and re-encrypts it under the session random key and the device id.
 * reencryptTokens rebuilds a private key held encrypted in SharedPreferences and uses it to
 * re-encrypt a JSON chunk of tokens under that same random key. generateKeyPair creates and stores
 * such a key pair, and generateOtp decrypts one app's seed and computes an OTP from its stored
 * specs. Results come back in YESsafeResultBean codes, with 0 for success, and every method except
 * generateKeyPair checks session expiry first and refreshes the session only on success.
 */
package com.galtenex.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galtenex.vccard.algorithm.ByteCipher;
import com.galtenex.vccard.algorithm.CryptoHelper;
import com.galtenex.vccard.algorithm.OtpGenerator;
import com.galtenex.vccard.algorithm.OtpUtils;
import com.galtenex.vccard.bean.TokenSpecs;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.vccard.utils.CryptoUtils;
import com.galtenex.vccard.utils.DeviceIdProvider;
import com.galtenex.vccard.utils.StringUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

/**
 * Token generation
 */
public class TokenManager extends AuthSessionManager {

	public static String logTag3;
	/**
	 * Singleton created lazily by initContext and never replaced afterwards.
	 */
	static TokenManager instance;
	/**
	 * Static Context shared by all methods; it is set only when the singleton is first built.
	 */
	public static Context context5;

	static {
		// registers this class with the string table
		StringDecryptor.register(TokenManager.class, 467);
	}
	
	private TokenManager(Context ctx) {
		super(ctx);
		// Because this runs once, the Context passed to the first initContext call is the one
		// every later call uses.
		context5 = ctx;
	}
	
	/**
	 * 
	 * @param ctx Context of the activity or application
	 * @return the shared instance
	 */
	public static synchronized TokenManager initContext(Context ctx)
	{
		// The check runs under the class lock, so concurrent first calls build only one instance.
		// A later call with a different Context gets the existing instance back and does not
		// update context5.
		if(instance == null)
		{
			instance = new TokenManager(ctx);
		}
		return instance;
	}
	
	/**
	 * Prepare tokenspecs object from string
	 * @param tokenspecs String containing delimited token parameters
	 * @return 			TokenSpecs object, or null if the string is empty or malformed
	 */
	private TokenSpecs parseTokenSpecs(String tokenspecs)
	{
		if (TextUtils.isEmpty(tokenspecs))
			return null;
		// String.split with no limit drops trailing empty strings, so a line whose last fields are
		// empty yields fewer than 10 parts and is rejected below.
		String params[]=tokenspecs.split(StringDecryptor.decrypt(8617));
		logger.e(StringDecryptor.decrypt(8619), params.length + StringDecryptor.decrypt(8618));
		// Field order is fixed: appID, seed, authMode, algorithm, suite, then five integers
		// (responseFormatLength, timeInterval, time, timeDrift, counter).
		if (params.length != 10)
			return null;
		TokenSpecs spec = new TokenSpecs();
		spec.setAppID(params[0]);
		spec.setSeed(params[1]);
		spec.setAuthMode(params[2]);
		spec.setAlgorithm(params[3]);
		spec.setSuite(params[4]);
		// A non-numeric integer field throws NumberFormatException here rather than returning
		// null; inside issueTokens that lands in the outer catch and yields -10401.
		spec.setResponseFormatLength(Integer.parseInt(params[5]));
		spec.setTimeInterval(Integer.parseInt(params[6]));
		spec.setTime(Integer.parseInt(params[7]));
		spec.setTimeDrift(Integer.parseInt(params[8]));
		spec.setCounter(Integer.parseInt(params[9]));
		
		return spec;
	}
	
	/**
	 * Generate Token specification for multiple applications
	 * @param token_spec Token specification to be parsed for spawning tokens
	 * @param passkey Passkey of the user
	 * @param deviceId Optional suffix appended to the SDK device id
	 * @return	A JSON string containing encrypted tokens after prased at client along with list of app ids and 0 as result code or error code on failure
	 */
	public YESsafeResultBean issueTokens(String token_spec,String passkey,String deviceId)
	{
		YESsafeResultBean resultBean = new YESsafeResultBean();
		try {
			// A non-zero session code is passed through unchanged, so callers see the session's
			// own error code rather than -10001.
			YESsafeResultBean sessionCheck = AuthSessionManager.checkSessionExpiry(context5);
			if(sessionCheck.getCode() != 0) {
				resultBean.setCode(sessionCheck.getCode());
				logger.e(logTag3, StringDecryptor.decrypt(8659)+sessionCheck.getCode()+StringDecryptor.decrypt(8660));
				return resultBean;
			}//if
			// Input validation errors in this method all report -10001, and each one returns
			// before any key material is read.
			if(TextUtils.isEmpty(token_spec))
			{
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8659)+sessionCheck.getCode()+StringDecryptor.decrypt(8661));
				return resultBean;
			}
			else {
				// The caller's deviceId is only a suffix: it is appended to the provider's id, or
				// the provider's id is used alone when the suffix is empty or null.
				if(StringUtils.isNotEmpty(deviceId))
				{
					deviceId = DeviceIdProvider.getDeviceId(context5)+deviceId;
				}else
				{
					deviceId = DeviceIdProvider.getDeviceId(context5);
				}
			}
			// Splits the spec into lines. The first line is a header and each later line is one
			// token spec. A non-empty input always gives at least one line (for example, a lone
			// line break gives one empty line), so array[0] below cannot be out of range.
			BufferedReader reader = new BufferedReader(new StringReader(token_spec));
			List<String> list = new ArrayList<String>();
			String line = null;
			while((line=reader.readLine())!=null)
				list.add(line);
			String array[] = new String[list.size()];
			list.toArray(array);
			line = array[0];
			if(TextUtils.isEmpty(line)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8659)+sessionCheck.getCode()+StringDecryptor.decrypt(8662));
				return resultBean;
			}
			// The header must split into at least two non-empty parts. Both are passed with the
			// passkey to decrypt every seed, and any extra parts are ignored.
			String cidArray[] = line.split(StringDecryptor.decrypt(8663));
			if(cidArray.length < 2) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8659)+sessionCheck.getCode()+StringDecryptor.decrypt(8662));
				return resultBean;
			}
			if(TextUtils.isEmpty(cidArray[0])) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8659)+sessionCheck.getCode()+StringDecryptor.decrypt(8664));
				return resultBean;
			}
			if(TextUtils.isEmpty(cidArray[1])) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8659)+sessionCheck.getCode()+StringDecryptor.decrypt(8665));
				return resultBean;
			}
			List<String>  applnIds = new ArrayList<String>();
			String randomkey = null;
			// Any failure to obtain the session random key is reported as -10406, separately from
			// the generic -10401.
			try {
				randomkey = wbcDecrypt(getSessionKeyBean().getRandomKey());			
			}
			catch (Exception e) {
				resultBean.setCode(-10406);
				logger.e(logTag3, StringDecryptor.decrypt(8680)+e.getMessage());
				return resultBean;
			}
			Gson gson = new Gson();
			JSONObject obj = new JSONObject();
			String str = cidArray[0];
			logger.d(logTag3, StringDecryptor.decrypt(8666)+str);
			JSONObject cid = new JSONObject();
			cid.put(StringDecryptor.decrypt(8667), str);
			obj.put(StringDecryptor.decrypt(8668), cid);
			str = cidArray[1];
			logger.d(logTag3, StringDecryptor.decrypt(8669) );
			JSONObject tokens = new JSONObject();
			JSONObject tokenspec = new JSONObject();
			// Starts at 1 to skip the header. One malformed spec line aborts the whole call with
			// -10001, even if earlier lines were already processed.
			for(int i=1;i<array.length;i++) {
				line = array[i];
				TokenSpecs tokenspecs = parseTokenSpecs( line );
				if(tokenspecs == null) {
					resultBean.setCode(-10001);
					logger.e(logTag3, StringDecryptor.decrypt(8659)+sessionCheck.getCode()+StringDecryptor.decrypt(8662));
					return resultBean;
				}
				// The appID is recorded before its seed is decrypted, so an app whose seed fails
				// to decrypt or encrypt still appears in appIDs but is missing from the tokens and
				// specs objects.
				applnIds.add(tokenspecs.getAppID());
				logger.d(logTag3, StringDecryptor.decrypt(8670) );
				// Decrypts the seed with the passkey and both header parts. An empty result skips
				// only this app, not the whole call.
				String tokenValue = CryptoUtils.decryptWithPassword(tokenspecs.getSeed(), passkey, cidArray[0], cidArray[1],context5);
				if(StringUtils.isEmpty(tokenValue)) {
					logger.d(logTag3, StringDecryptor.decrypt(8671) );
					continue;
				}
				logger.d(logTag3, StringDecryptor.decrypt(8672) );
				// Re-encrypts the plain seed with the session random key and the composed device
				// id.
				String encValue = CryptoUtils.encryptData(tokenValue,randomkey,deviceId,27692);
				if (StringUtils.isEmpty(encValue)) {
					logger.d(logTag3, StringDecryptor.decrypt(8673) );
					continue;
				}
				logger.d(logTag3, StringDecryptor.decrypt(8674) );
				// JSONObject.put overwrites, so if two spec lines share an appID, the later one
				// wins here while appIDs keeps both entries.
				tokens.put(tokenspecs.getAppID(), encValue);
				// Serializes the specs through Gson into a JSON object and drops one field before
				// storing it under the appID in the returned specs map.
				JSONObject tokenspecObj=new JSONObject(gson.toJson(tokenspecs));
				if(tokenspecObj.has(StringDecryptor.decrypt(8675)))
				{
					tokenspecObj.remove(StringDecryptor.decrypt(8675));
				}
				tokenspec.put(tokenspecs.getAppID(),tokenspecObj);
			}
			obj.put(StringDecryptor.decrypt(8676), tokens);
			obj.put(StringDecryptor.decrypt(8677), tokenspec);
			// The session is refreshed only after every line succeeded or was skipped; all error
			// returns above leave it untouched.
			AuthSessionManager.refreshSession(context5);
			resultBean.setAppIDs(applnIds);
			resultBean.setCode(0);
			resultBean.setTokenJSON(obj.toString());
			logger.d(logTag3, StringDecryptor.decrypt(8678)+"1"+StringDecryptor.decrypt(8679));
			return resultBean;
		} catch (Exception e) {
			e.printStackTrace();
			logger.e(logTag3, StringDecryptor.decrypt(8681)+e.getMessage());
			resultBean.setCode(-10401);
			return resultBean;
		}//catch
	}//issueTokens
	
	/**
	 * Reencrypt tokens
	 * @param chunkKeyObjectJSON A JSON string containing tokens which need to be decrypted and reencrypted
	 * @param pin Password of the user
	 * @param deviceId Optional suffix appended to the SDK device id
	 * @return JSON String containing tokens in a chunk encrypted using random key
	 */
	public YESsafeResultBean reencryptTokens(String chunkKeyObjectJSON,String pin,String deviceId) throws Exception {
		final String keyIdField=StringDecryptor.decrypt(8682);
		final String keyInfoField=StringDecryptor.decrypt(8683);
		final String privateKeyPrefKey=StringDecryptor.decrypt(8684);
		final String tokensField=StringDecryptor.decrypt(8685);
		final String stringSuffix=StringDecryptor.decrypt(8686);
		final String keyIdLogPrefix=StringDecryptor.decrypt(8687);
		final String apiLevelLogPrefix=StringDecryptor.decrypt(8688);
		final String pinLogPrefix=StringDecryptor.decrypt(8689);
		final String randomKeyErrorPrefix=StringDecryptor.decrypt(8690);
		YESsafeResultBean resultBean = new YESsafeResultBean();
		JSONObject privateKeyJSON = new JSONObject();
		try {
			YESsafeResultBean sessionCheck = AuthSessionManager.checkSessionExpiry(context5);
			if(sessionCheck.getCode() != 0) {
				resultBean.setCode(sessionCheck.getCode());
				logger.e(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8692));
				return resultBean;
			}//if		
			// Invalid JSON throws here and ends in the outer catch with -10401.
			JSONObject tokenJSON = new JSONObject(chunkKeyObjectJSON);
			logger.d(logTag3, StringDecryptor.decrypt(8693));
			// This is a substring test on the raw input text, run before the field itself is read.
			if (!chunkKeyObjectJSON.contains(tokensField)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8694));
				return resultBean;
			}
			// Rebuilds the tokens object from its string form, so the updates made in the loop
			// below change this separate object until it is written back.
			String tokensJSONInString = tokenJSON.getJSONObject(tokensField)+stringSuffix;
			JSONObject tokensObject = new JSONObject(tokensJSONInString);
			// The first value of the tokens object is used as the key argument for decrypting the
			// stored private key; if it is empty, the call stops with -10001.
			String deviceID = CryptoUtils.getFirstValue(tokensObject);
			logger.d(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8695));
			if (StringUtils.isEmpty(deviceID)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8696));
				return resultBean;
			}
			String randomKeyStringInBase64 = null;
			try {
				randomKeyStringInBase64 = wbcDecrypt(getSessionKeyBean().getRandomKey());
			} catch (Exception e) {
				resultBean.setCode(-10406);
				logger.e(logTag3, randomKeyErrorPrefix+e.getMessage());
				return resultBean;
			}
		
			// Reads the stored private key entry and a separate stored IV value. Both go through
			// ByteCipher and decryptWithKeystore, and the resulting bytes are parsed as a PKCS#8
			// private key.
			SharedPreferences settings = context5
					.getSharedPreferences(StringDecryptor.decrypt(8697),
							Context.MODE_PRIVATE); 
			String pref_encrypted_private_key = settings.getString(privateKeyPrefKey, stringSuffix);
			JSONObject pref_encrypted_private_key_Object = new JSONObject(pref_encrypted_private_key);
			String privateKeyWithIV = pref_encrypted_private_key_Object.get(StringDecryptor.decrypt(8698)).toString();
			logger.d(logTag3, pinLogPrefix+StringDecryptor.decrypt(8699));
			logger.d(logTag3, apiLevelLogPrefix+Build.VERSION.SDK_INT);
			String stored_ivs = settings.getString(StringDecryptor.decrypt(8700), stringSuffix);
			byte[] decrptedStringBytes = ByteCipher.convert(CryptoUtils.decryptWithKeystore(
					ByteCipher.convert(privateKeyWithIV.getBytes()),
					ByteCipher.convert(stored_ivs.getBytes()), deviceID));
			logger.d(logTag3, StringDecryptor.decrypt(8701) );
			KeyFactory keyFact = KeyFactory.getInstance(StringDecryptor.decrypt(8702));
			PrivateKey privateKey = keyFact
					.generatePrivate(new PKCS8EncodedKeySpec(decrptedStringBytes));
			if (!chunkKeyObjectJSON.contains(keyInfoField)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8703));
				return resultBean;
			}
			// The key-info object must hold a key id field. That id, not the whole object, is
			// passed to decryptHybrid for every token.
			String privateKeyInString = tokenJSON.get(keyInfoField)+stringSuffix;
			if (!privateKeyInString.contains(keyIdField)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8704));
				return resultBean;
			}
			privateKeyJSON = new JSONObject(privateKeyInString);
			privateKeyInString = privateKeyJSON.get(keyIdField)+stringSuffix;
			logger.d(logTag3, keyIdLogPrefix+privateKeyInString);
			// A tokens object with no entries is rejected before any token is decrypted.
			Iterator<String> iter = tokensObject.keys();
			if(!iter.hasNext()) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8705));
				return resultBean;
			}
			List<String> lstAppln = new ArrayList<String>();
			boolean allReencrypted = true;
			// Builds the same composite device id as issueTokens, so values encrypted here use the
			// same random key and device id inputs.
			if(StringUtils.isNotEmpty(deviceId)) {
				deviceId = DeviceIdProvider.getDeviceId(context5)+deviceId;
			} else {
				deviceId = DeviceIdProvider.getDeviceId(context5);
			}
			// Replacing the value of an existing key while iterating keys() does not add or remove
			// keys, so the iteration continues normally.
			while(iter.hasNext()) {
				logger.d(logTag3, StringDecryptor.decrypt(8706));
				String appid = iter.next();
				lstAppln.add(appid);
				String encToken = tokensObject.get(appid)+stringSuffix;
				
				if (StringUtils.isEmpty(encToken)) {
					resultBean.setCode(-10001);
					logger.e(logTag3, StringDecryptor.decrypt(8691)+sessionCheck.getCode()+StringDecryptor.decrypt(8707));
					return resultBean;
				}
				// Decrypts the token with the user's pin, the key id and the rebuilt private key.
				// An empty result leaves the old encrypted value in place and clears
				// allReencrypted.
				String plainToken = CryptoUtils.decryptHybrid(encToken, pin,
						privateKeyInString, privateKey,context5);

				if (StringUtils.isEmpty(plainToken)) {
					logger.d(logTag3, StringDecryptor.decrypt(8708) );
					allReencrypted = false;
					continue;
				}
				logger.d(logTag3, StringDecryptor.decrypt(8709) );
				logger.d(logTag3, StringDecryptor.decrypt(8710) );
				// Encryption uses the same trailing constant as issueTokens, so both methods
				// produce token values with identical encryption parameters.
				String encdata = CryptoUtils.encryptData(plainToken,randomKeyStringInBase64,deviceId,27692);
				if (StringUtils.isEmpty(encdata)) {
					logger.d(logTag3, StringDecryptor.decrypt(8711) );
					allReencrypted = false;
					continue;
				}
				logger.d(logTag3, StringDecryptor.decrypt(8712) );
				// Only successfully re-encrypted tokens are replaced; failures keep their original
				// value in the returned JSON.
				tokensObject.put(appid, encdata);
			}
			tokenJSON.put(tokensField, tokensObject);
			AuthSessionManager.refreshSession(context5);
			resultBean.setAppIDs(lstAppln);
			resultBean.setCode(0);
			resultBean.setTokenJSON(tokenJSON.toString());			
			logger.d(logTag3, StringDecryptor.decrypt(8713)+"1"+StringDecryptor.decrypt(8714));
			// The stored private key is deleted only when every token was re-encrypted. After a
			// partial failure it stays, so a later call can still read it. After deletion, later
			// calls no longer find a value under that key.
			if (allReencrypted) {
				SharedPreferences.Editor editor = settings.edit();
				editor.remove(privateKeyPrefKey);
				editor.commit();
			}
			return resultBean;
		} catch (Exception e) {
			e.printStackTrace();
			logger.e(logTag3, StringDecryptor.decrypt(8715)+e.getMessage());
			resultBean.setCode(-10401);
			return resultBean;
		}//catch
	}//reencryptTokens
	
	/**
	 * Generate Key pair
	 * @return result with the key id and the public key, or -1 as code on failure
	 */
	public YESsafeResultBean generateKeyPair() throws Exception {
		final String apiLevelLogPrefix=StringDecryptor.decrypt(8716);
		logger.d(logTag3);
		YESsafeResultBean resultBean = new YESsafeResultBean();
		JSONObject privateKeyJSON = new JSONObject();
		try {
			// The random hex id ties the stored encrypted private key to the public key returned
			// to the caller.
			String mKeyID = CryptoUtils.randomHexKey();
			// The RSA casts below require this generator to produce RSA keys; any other key type
			// throws ClassCastException, which is caught and reported as -1.
			KeyPairGenerator kpg = KeyPairGenerator.getInstance(StringDecryptor.decrypt(8717));
			kpg.initialize(2048);
			KeyPair kp = kpg.genKeyPair();
			RSAPublicKey publicKey = (RSAPublicKey) kp.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) kp.getPrivate();
			
            // The public key is sent as the modulus and public exponent in lowercase hex joined by
            // a separator; the common exponent 65537, for example, appears as "10001".
            String pubKey  = publicKey.getModulus().toString(16) + StringDecryptor.decrypt(8718)
            		+ publicKey.getPublicExponent().toString(16);

			logger.d(logTag3,StringDecryptor.decrypt(8719) );
			logger.d(logTag3, apiLevelLogPrefix+Build.VERSION.SDK_INT);
			// getEncoded on an RSA private key gives its PKCS#8 bytes, the same format that
			// reencryptTokens parses with PKCS8EncodedKeySpec. They are encrypted together with
			// the key id before storage.
			String encryptAndStoreIV = CryptoUtils.encryptAndStoreIv(privateKey.getEncoded(), mKeyID, context5);
			logger.d(logTag3, StringDecryptor.decrypt(8720) );
			SharedPreferences.Editor mEditor = context5.getSharedPreferences(StringDecryptor.decrypt(8721),
						Context.MODE_PRIVATE).edit();
			
			//Encrypted private key storing will be stored in Preference storage along with key ID
			privateKeyJSON.put(StringDecryptor.decrypt(8722), mKeyID);
			privateKeyJSON.put(StringDecryptor.decrypt(8723), encryptAndStoreIV);
			// commit writes synchronously, so the entry is on disk before the key id and public
			// key are returned. Unlike the other methods, this one neither checks nor refreshes
			// the session.
			mEditor.putString(StringDecryptor.decrypt(8724), privateKeyJSON.toString());
			mEditor.commit();
			resultBean.setCode(0);
			resultBean.setKeyID(mKeyID);
			resultBean.setPublicKey(pubKey);
			logger.d(logTag3, StringDecryptor.decrypt(8725));
		}
		catch (Exception e) {
			// Any failure before commit leaves nothing stored and returns -1 with no key id or
			// public key.
			e.printStackTrace();				
			resultBean.setCode(-1);
			logger.e(logTag3, StringDecryptor.decrypt(8726)+e.getMessage());
			return resultBean;
		}		
		return resultBean;
	}	
	
	/**
	 * Generate OTP for the given token
	 * @param tokenJSON JSON string which contains encrypted tokens information
	 * @param user Key required for creating OTP
	 * @param challenge Challenge required for creating OTP
	 * @param deviceId Optional suffix appended to the SDK device id
	 * @param config A map containing client inputs for token generation
	 * @return OTP in string format with 0 in result field or 'null' as OTP in case of any exception (result parameter will have error code) 
	 */
	public YESsafeResultBean generateOtp(String tokenJSON, String user, String challenge,String deviceId,Map<String, Object> config) throws Exception
	{
		final String specsField=StringDecryptor.decrypt(8620);
		final String encryptedValuesField=StringDecryptor.decrypt(8621);
		final String stringSuffix=StringDecryptor.decrypt(8622);
		final String numberPrefix=StringDecryptor.decrypt(8623);
		final String tokenJsonLogPrefix=StringDecryptor.decrypt(8624);
		final String randomKeyErrorPrefix=StringDecryptor.decrypt(8625);
		logger.d(logTag3);
		// The device id is composed outside the try, so an exception from DeviceIdProvider
		// propagates to the caller instead of becoming -1.
		if(StringUtils.isNotEmpty(deviceId))
		{
			logger.d(logTag3, StringDecryptor.decrypt(8626));
			deviceId = DeviceIdProvider.getDeviceId(context5)+deviceId;
		}
		else
		{
			logger.d(logTag3, StringDecryptor.decrypt(8627));
			deviceId = DeviceIdProvider.getDeviceId(context5);
		}
		YESsafeResultBean resultBean = new YESsafeResultBean();
		JSONObject tokenObj = new JSONObject();
		try {
			YESsafeResultBean sessionCheck = AuthSessionManager.checkSessionExpiry(context5);
			if(sessionCheck.getCode() != 0) {
				resultBean.setCode(sessionCheck.getCode());
				logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode()+StringDecryptor.decrypt(8629));
				return resultBean;
			}//if
			// The helper and the derived key are built from the session random key, the composite
			// device id and the same constant used when the tokens were encrypted.
			CryptoHelper cryptoHelper = new CryptoHelper(256);
			String randomKeyStringInBase64k = null;
			try {
				randomKeyStringInBase64k = wbcDecrypt(getSessionKeyBean().getRandomKey());			
			}
			catch (Exception e) {
				resultBean.setCode(-10406);
				logger.e(logTag3, randomKeyErrorPrefix+e.getMessage());
				return resultBean;
			}
			byte[] key=CryptoUtils.deriveKey(cryptoHelper, randomKeyStringInBase64k, deviceId, 27692);
			tokenObj = new JSONObject(tokenJSON);
			if (!tokenJSON.contains(encryptedValuesField)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode()+StringDecryptor.decrypt(8630));
				return resultBean;
			}
			logger.d(logTag3, tokenJsonLogPrefix+tokenJSON );
			// The encrypted-values field holds a JSON object keyed by app id; the user argument
			// selects the entry, and a missing entry throws JSONException, which yields -1.
			String encSeed = tokenObj.getString(encryptedValuesField);
			JSONObject obj = new JSONObject(encSeed);
			encSeed =obj.getString(user) + stringSuffix;
			// The encrypted seed text is converted to bytes and decrypted with the derived key,
			// and the resulting bytes become the plain seed string.
			byte[] encValue = ByteCipher.convert(encSeed);
			String tokenValue = new String(cryptoHelper.decrypt(encValue, key));	
			if (!tokenJSON.contains(specsField)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode()+ StringDecryptor.decrypt(8631));
				return resultBean;
			}
			// The specs entry for the same app id supplies the algorithm, mode and response
			// fields. The algorithm string is also mapped to an int key type for the generators.
			String str = tokenObj.get(specsField)+stringSuffix;
			JSONObject tokens = new JSONObject(str);
			String token = tokens.get(user)+stringSuffix;
			JSONObject jObj = new JSONObject(token);
			String algorithmInt = jObj.get(StringDecryptor.decrypt(8632))+ stringSuffix ;
			int algorithm = CryptoUtils.detectKeyType(algorithmInt);
			String mode = jObj.get(StringDecryptor.decrypt(8633))+ stringSuffix ;
			String responseType=jObj.get(StringDecryptor.decrypt(8634))+ stringSuffix ;
			boolean modeMatched = StringDecryptor.decrypt(8635).equals(mode);
			// stays as the suffix value when no branch below produces an OTP
			String otp=stringSuffix;
		    // The first mode needs a time interval and a response length; both are parsed as ints,
		    // so a non-numeric value throws and yields -1.
		    if(modeMatched) {
					String timeInterval = jObj.get(StringDecryptor.decrypt(8637))+ stringSuffix ;
					String responseFormatLength = jObj.get(StringDecryptor.decrypt(8638))+ stringSuffix ;
					if (StringUtils.isEmpty(timeInterval)) {
						resultBean.setCode(-10001);
						logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode()+StringDecryptor.decrypt(8639));
						return resultBean;
					}
					if (StringUtils.isEmpty(responseFormatLength)) {
						resultBean.setCode(-10001);
						logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode()+StringDecryptor.decrypt(8640));
						return resultBean;
					}
					Integer time = Integer.parseInt(timeInterval);
					Integer maxResponseLength = Integer.parseInt(responseFormatLength);
					long currentTimeStamp=new Date().getTime();
					String temp = StringDecryptor.decrypt(8636);
					// A timestamp in config, in milliseconds, overrides the device clock. When
					// config is non-null, the key is read only when it is present.
					if(config!=null && config.get(temp)!=null){
					String timeStampMapValue=config.get(temp).toString();
					if(!TextUtils.isEmpty(timeStampMapValue))
						currentTimeStamp=Long.parseLong(timeStampMapValue);
					}
					// OtpUtils receives the seed, the millisecond timestamp, the interval, the
					// maximum response length and the key type.
					otp=OtpUtils.generate(tokenValue, currentTimeStamp, time, maxResponseLength,algorithm);

		    }//if
		    else if(StringDecryptor.decrypt(8641).equals(mode)){
				// The second mode builds its moving factor from the timestamp and the suite parts
				// instead of the stored interval fields.
				if (StringUtils.isEmpty(algorithmInt)) {
					resultBean.setCode(-10001);
					logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode()+StringDecryptor.decrypt(8642));
					return resultBean;
				}
				BigInteger number = new BigInteger(numberPrefix);
				long timeStampLong=Calendar.getInstance().getTime().getTime();
				String temp = StringDecryptor.decrypt(8636);
				if(config!=null && config.get(temp)!=null){
					String timeStampMapValue=config.get(temp).toString();
					if(!TextUtils.isEmpty(timeStampMapValue))
						timeStampLong=Long.parseLong(timeStampMapValue);
				}
				// The number is the prefix string followed by the decimal millisecond timestamp,
				// parsed as a BigInteger.
				number = new BigInteger(numberPrefix+timeStampLong);
				// The suite string must split into at least three parts; otherwise parts[2] throws
				// ArrayIndexOutOfBoundsException and the call returns -1.
				String parts[] = algorithmInt.split(StringDecryptor.decrypt(8643));
				int time=0;
				
				// When the third part carries a period marker, the digits between the marker
				// character and the last character become the period. For example, 30 stays 30 for
				// one unit marker, while the other unit multiplies it by 60, giving 1800.
				if(parts[2].contains(StringDecryptor.decrypt(8644)))
				{
					if(parts[2].indexOf(StringDecryptor.decrypt(8645))>=0){
						time=Integer.parseInt(parts[2].substring(parts[2].indexOf(StringDecryptor.decrypt(8646))+1, parts[2].length()-1));
					}
					else if(parts[2].indexOf(StringDecryptor.decrypt(8647))>=0){
						time=Integer.parseInt(parts[2].substring(parts[2].indexOf(StringDecryptor.decrypt(8646))+1, parts[2].length()-1))*60;
					}
				}
				
				// Dividing by time*1000 turns milliseconds into a step count; with time 30, a
				// timestamp of 90000 ms gives step 3. With no period found, the raw number is
				// used.
				if(time>0)
					number = number.divide(new BigInteger(time*1000+stringSuffix));
				
				// With a null challenge, neither generator runs and the empty-otp check below
				// returns -10001.
				if(challenge!=null)
				{
				if(!algorithmInt.contains(StringDecryptor.decrypt(8648)))
				{
					// If the suite lacks the first marker, OtpGenerator runs only when it contains
					// this other marker, and the challenge is first converted to the hex of its
					// characters by str2HexStr.
					if(algorithmInt.contains(StringDecryptor.decrypt(8652)))
					{
						challenge=StringUtils.str2HexStr(challenge);									
						otp = OtpGenerator.generate(algorithmInt, tokenValue, StringDecryptor.decrypt(8653), challenge, StringDecryptor.decrypt(8654), StringDecryptor.decrypt(8655), number.toString(16).toUpperCase(), algorithm);
					}
				}
				else{
				// Here the challenge must be a decimal number; "255" becomes "ff". Non-numeric
				// input throws NumberFormatException and yields -1. The step is passed as
				// uppercase hex, for example 255 becomes "FF".
				challenge=Long.toHexString(Long.parseLong(challenge));											
				otp = OtpGenerator.generate(algorithmInt, tokenValue, StringDecryptor.decrypt(8649), challenge, StringDecryptor.decrypt(8650), StringDecryptor.decrypt(8651), number.toString(16).toUpperCase(),algorithm);
				}
				}

			}   
			else{
				// Any mode other than the two handled above is rejected with -10001.
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode()+StringDecryptor.decrypt(8657));
				return resultBean;
			}
			// An error code is returned when otp kept its initial value because the challenge was
			// null or no suite branch matched.
			if (StringUtils.isEmpty(otp)) {
				resultBean.setCode(-10001);
				logger.e(logTag3, StringDecryptor.decrypt(8628)+resultBean.getCode());
				return resultBean;
			}
			// The session is refreshed only after an OTP was produced.
			AuthSessionManager.refreshSession(context5);
			resultBean.setCode(0);
			resultBean.setOtp(otp);
			logger.d(logTag3, StringDecryptor.decrypt(8656));
			return resultBean;
		} catch (Exception e) {
			// Unlike issueTokens and reencryptTokens, unexpected failures here are reported as -1
			// rather than -10401.
			e.printStackTrace();
			resultBean.setCode(-1);
			logger.e(logTag3, StringDecryptor.decrypt(8658)+e.getMessage());
			return resultBean;
		}//catch
	}//generateOtp
}//TokenManager
