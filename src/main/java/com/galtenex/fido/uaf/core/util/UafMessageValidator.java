/*
 * Validates UAF registration and authentication lists, registration info and nonces, returning 1
 * for success and negative codes for failures. When verbose mode is off, the three public
 * validators return 1 without checking anything. With it on, a list fails when it has no entries
 * or when any two entries have matching header versions. After that only its first entry is
 * checked for version 1.0 and for a challenge that matches a pattern and decodes as URL-safe
 * Base64.
 */
package com.galtenex.fido.uaf.core.util;

import android.util.Base64;

import com.galtenex.fido.uaf.core.Logger2;
import com.galtenex.fido.uaf.core.msg.AuthRequest;
import com.galtenex.fido.uaf.core.msg.KeyHandle;
import com.galtenex.fido.uaf.core.msg.RegistrationInfo;
import com.galtenex.fido.uaf.core.msg.RegistrationRequest;
import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.core.msg.matching.ResponseData;
import com.galtenex.fido.uaf.rpclient.error.FidoException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class UafMessageValidator {
	
	public UafMessageValidator() {}
	
	/**
	 * Parses each entry as an AuthRequest to collect its header version, then compares every pair
	 * once; three entries give pairs (0,1), (0,2) and (1,2). Returns -101 for no entries, 1 for a
	 * single entry without parsing it, -3210 on the first matching pair, and -1 if parsing throws.
	 */
	private int checkDuplicateAuthRecords(ResponseData msg) {
		
		JSONArray entries = msg.getEntries();

		if (entries.length() == 0) {
			return -101;
		}
		
		if (entries.length() == 1) {
			return 1;
		}
	
		try {

			Version[] versions = new Version[entries.length()];

			int vers = 0;
			while (vers < entries.length()) {

				JSONObject entry = 
						entries.getJSONObject(vers);
				
				Version version =
						new AuthRequest().parse(entry).header.version;
				versions[vers] = version;
				
				vers++;
			}

			for (int i = 0; i < versions.length - 1; i++) {

				for (int j = i + 1; j < versions.length; j++) {

					if (versions[i].matches(versions[j])) {						
						return -3210;
					}
				}
			}
			
			return 1;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;

	}
	
	/**
	 * Same scheme as the auth duplicate check, but entries are parsed as RegistrationRequest and a
	 * matching pair returns -3110.
	 */
	private int checkDuplicateRegRecords(ResponseData msg) {
		
		JSONArray entries = msg.getEntries();

		if (entries.length() == 0) {
			return -101;
		}
		
		if (entries.length() == 1) {
			return 1;
		}
	
		try {

			Version[] versions = new Version[entries.length()];

			int vers = 0;
			while (vers < entries.length()) {

				JSONObject entry = 
						entries.getJSONObject(vers);
				
				Version version =
						new RegistrationRequest()
						.fromJson(entry).header.version;
				versions[vers] = version;
				
				vers++;
			}

			for (int i = 0; i < versions.length - 1; i++) {

				for (int j = i + 1; j < versions.length; j++) {

					if (versions[i].matches(versions[j])) {						
						return -3110;
					}
				}
			}
			
			return 1;
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;

	}
	
	/**
	 * The duplicate check runs first because it rejects an empty list before entry 0 is read; the
	 * first code other than 1 is returned unchanged.
	 */
	public int validateAuthList(ResponseData msg) {
		
		//If verbosity is NOT required return OK.
		if (Logger2.verboseEnabled == false) {
			return 1;
		}
		
		if (msg == null) {
			return -101;
		}
		
		int ret;
		
		try {

			ret = checkDuplicateAuthRecords(msg);
			
			if (ret != 1) {
				return ret;
			}
			
			ret = validateAuthRecord(msg.getEntry(0));
			if (ret != 1) {
				return ret;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 1;

	}
	
	public int validateRegList(ResponseData msg) {
		
		//If verbosity is NOT required return OK.
		if (Logger2.verboseEnabled == false) {
			return 1;
		}
		
		if (msg == null) {
			return -101;
		}
		
		int ret;
		
		try {

			ret = checkDuplicateRegRecords(msg);
			
			if (ret != 1) {
				return ret;
			}
			
			ret = validateRegRecord(msg.getEntry(0));
			if (ret != 1) {
				return ret;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		return 1;

	}
	
	
	
	private int validateRegRecord(JSONObject jo) {
		
		final String E_VER = StringDecryptor.decrypt(15058);
		
		// ret holds the code for the failure found so far: -3120 or -3131 once set, otherwise -1.
		// The second try reuses it, so a bad challenge after a good version returns -1.
		int ret = -1;
		String challenge;
		boolean wellFormed;
		
		try {

			RegistrationRequest r =
					new RegistrationRequest().fromJson(jo);

			if (r == null) {
				ret = -3120;
				throw new FidoException(StringDecryptor.decrypt(15061));
			}
			
			//Check operation header values. Only version 1.0 is accepted. 
			Version operationVersion = r.header.version;
			// Any version other than 1.0 fails with -3131 and a message naming that version.
			if (new Version(1, 0).matches(operationVersion) == false) {
				ret = -3131;
				throw new FidoException(E_VER + operationVersion.toString());
			}
			
			challenge = r.username;
			wellFormed = challenge.matches(StringDecryptor.decrypt(15059));

		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}
		
		final String E_CHALLENGE = StringDecryptor.decrypt(15060);
		
		try {
			
			//The challenge must match the pattern and decode as URL-safe Base64
			if (!wellFormed || Base64.decode(challenge, Base64.URL_SAFE | Base64.NO_PADDING) == null) {
				throw new FidoException(E_CHALLENGE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}

		return 1;
	}
	
	/**
	 * Follows validateRegRecord step for step using AuthRequest, with -3220 when parsing yields
	 * null and -3131 for a wrong version.
	 */
	private int validateAuthRecord(JSONObject jo) {
		
		final String E_VER = StringDecryptor.decrypt(15054);
		
		int ret = -1;
		String challenge;
		boolean wellFormed;
		
		try {

			AuthRequest a =
					new AuthRequest().parse(jo);

			if (a == null) {
				ret = -3220;
				throw new FidoException(StringDecryptor.decrypt(15057));
			}
	
			//Check operation header values. Only version 1.0 is accepted. 
			Version operationVersion = a.header.version;
			if (new Version(1, 0).matches(operationVersion) == false) {
				ret = -3131;
				throw new FidoException(E_VER + operationVersion.toString());
			}
			
			challenge = a.username;
			wellFormed = challenge.matches(StringDecryptor.decrypt(15055));

		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}
		
		final String E_CHALLENGE = StringDecryptor.decrypt(15056);
		
		try {
			
			//The challenge must match the pattern and decode as URL-safe Base64
			if (!wellFormed || Base64.decode(challenge, Base64.URL_SAFE | Base64.NO_PADDING) == null) {
				throw new FidoException(E_CHALLENGE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}

		return 1;
	}

	/**
	 * Returns -1 when the app id is null or any key handle's public key is not a valid nonce; a
	 * null key handle array throws inside the try and also gives -1.
	 */
	public int validateOperation(RegistrationInfo op) {
		
		//If verbosity is NOT required return OK.
		if (Logger2.verboseEnabled == false) {
			return 1;
		}
		
		try {
			
			if (op.header.appId == null) {
				throw new FidoException(StringDecryptor.decrypt(15063));
			}
			
			KeyHandle keyHandles[] = op.keyHandles;
			
			for (KeyHandle h : keyHandles) {
				
				if (!isValidNonce(h.publicKey)){
					throw new FidoException(StringDecryptor.decrypt(15062));
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		return 1;
	}
	
	/**
	 * A nonce passes only if it is non-null, non-empty, different from one fixed value, 32 to 2048
	 * characters long inclusive, and fully matches a pattern; a 31-character string fails on
	 * length before the pattern is tried.
	 */
	public boolean isValidNonce(final String nonce) {

		if ((nonce == null) || (nonce.isEmpty())) {
			return false;
		}
		
		if (nonce.equals(StringDecryptor.decrypt(15064))) {
			return false;
		}
		
		if (nonce.length() < 32 || nonce.length() > 2048) {
			return false;
		}
		
		return nonce.matches(StringDecryptor.decrypt(15065));
	}
	
}
