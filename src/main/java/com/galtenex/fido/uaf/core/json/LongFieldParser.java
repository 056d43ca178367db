/*
 * Checks that a JSON object has a required long field and, when present, two optional int-readable
 * fields, returning itself on success and null after printing the error.
 */
package com.galtenex.fido.uaf.core.json;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class LongFieldParser {
	
	public LongFieldParser() {}
	
	public LongFieldParser parse(JSONObject jo) {
		
		final String K_SECOND_OPTIONAL = StringDecryptor.decrypt(2798);
		final String K_FIRST_OPTIONAL = StringDecryptor.decrypt(2799);
		
		try {
			
			// The values are only read to check that they have the expected type
			Long.valueOf(jo.getLong(StringDecryptor.decrypt(2800)));
			
			if (jo.has(K_FIRST_OPTIONAL)) {
				// The cast to short wraps rather than rejects, so 70000 becomes 4464.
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
