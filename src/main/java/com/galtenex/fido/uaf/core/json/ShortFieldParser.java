/*
 * Checks that a JSON object has two required int-readable fields and, when present, two optional
 * ones, returning itself on success and null after printing the error.
 */
package com.galtenex.fido.uaf.core.json;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class ShortFieldParser {
	
	public ShortFieldParser() {}
	
	public ShortFieldParser parse(JSONObject jo) {
		
		final String K_SECOND_OPTIONAL = StringDecryptor.decrypt(2749);
		final String K_FIRST_OPTIONAL = StringDecryptor.decrypt(2750);
		
		try {
			
			// The values are only read to check that they have the expected type
			Short.valueOf((short) jo.getInt(StringDecryptor.decrypt(2751)));
			
			// As with the first required field, a missing key here throws and leads to null.
			Short.valueOf((short) jo.getInt(StringDecryptor.decrypt(2752)));
			
			if (jo.has(K_FIRST_OPTIONAL)) {
				Short.valueOf((short) jo.getInt(K_FIRST_OPTIONAL));
			}
			
			if (jo.has(K_SECOND_OPTIONAL)) {
				Short.valueOf((short) jo.getInt(K_SECOND_OPTIONAL));
			}
			
			return this;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
