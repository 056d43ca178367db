/*
 * Lists algorithm and encoding identifiers, each constant holding a numeric id, and builds a
 * read-only table from id to constant name at class load, so a number read from encoded data can
 * be shown by name. Signature ids run from 0x0001 to 0x0006 and key ids from 0x0100 to 0x0103.
 */
package com.galtenex.fido.uaf.core.tlv;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum AlgAndEncodingEnum {

	UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW(0x0001),
	UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER(0x0002),
	UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW(0x0003),
	UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER(0x0004),
	UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW(0x0005),
	
	UAF_ALG_KEY_ECC_X962_RAW(0x0100),
	UAF_ALG_KEY_ECC_X962_DER(0x0101),
	UAF_ALG_KEY_RSA_2048_PSS_RAW(0x0102),
	UAF_ALG_KEY_RSA_2048_PSS_DER(0x0103),
	/**
	 * This constant is declared after the key group but numbered 0x0006. Lookups go through the id
	 * table, so declaration order does not matter.
	 */
	UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER(0x0006);
	
	
	
	public final int id;
	
	public static final Map<Integer, String> AlgAndEncodingEnumMap;
	
	static {
		Map<Integer, String> aMap = new HashMap<Integer, String>();
		aMap.put(UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW.id, "UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW");
		aMap.put(UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER.id, "UAF_ALG_SIGN_SECP256R1_ECDSA_SHA256_DER");
		aMap.put(UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW.id, "UAF_ALG_SIGN_RSASSA_PSS_SHA256_RAW");
		aMap.put(UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER.id, "UAF_ALG_SIGN_RSASSA_PSS_SHA256_DER");
		aMap.put(UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW.id, "UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW");
		aMap.put(UAF_ALG_KEY_ECC_X962_RAW.id, "UAF_ALG_KEY_ECC_X962_RAW");
		aMap.put(UAF_ALG_KEY_ECC_X962_DER.id, "UAF_ALG_KEY_ECC_X962_DER");
		aMap.put(UAF_ALG_KEY_RSA_2048_PSS_RAW.id, "UAF_ALG_KEY_RSA_2048_PSS_RAW");
		aMap.put(UAF_ALG_KEY_RSA_2048_PSS_DER.id, "UAF_ALG_KEY_RSA_2048_PSS_DER");
		aMap.put(UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER.id, "UAF_ALG_SIGN_SECP256K1_ECDSA_SHA256_DER");
		// Callers get a read-only view, so the id-to-name pairs cannot change after class
		// initialisation.
		AlgAndEncodingEnumMap = Collections.unmodifiableMap(aMap);
	}
	
	private AlgAndEncodingEnum(int id) {
		this.id = id;
	}
	
	/**
	 * Returns the constant's name as a String, not the enum itself. An id with no entry, such as
	 * 0x0007, yields null.
	 */
	public static String valueOf(Integer id) {
		
		if(AlgAndEncodingEnumMap.containsKey(id)) {
			return AlgAndEncodingEnumMap.get(id);
		}
		return null;
	}

}
