/*
 * Creates a new SecureRandom, returning null and printing the error if construction throws.
 */
package com.galtenex.fido.uaf.core.util;

import java.security.SecureRandom;

public class SecureRandomFactory {
	
	public static SecureRandom newSecureRandom() {
		
		try {
			
			return new SecureRandom();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
