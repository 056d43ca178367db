/*
 * Checks the optional fields of a JSON object, four read as doubles and three as ints, and returns
 * itself when every present field reads without error. It returns null after printing the first
 * failure. All seven keys are optional, so an empty object passes.
 */
package com.galtenex.fido.uaf.core.json;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class NumericFieldParser {
	
	public NumericFieldParser() {}
	
	public NumericFieldParser parse(JSONObject jo) {
		final String K_THIRD_SHORT = StringDecryptor.decrypt(2801);
		final String K_SECOND_SHORT = StringDecryptor.decrypt(2802);
		final String K_FIRST_SHORT = StringDecryptor.decrypt(2803);
		final String K_FOURTH_DOUBLE = StringDecryptor.decrypt(2804);
		final String K_THIRD_DOUBLE = StringDecryptor.decrypt(2805);
		final String K_SECOND_DOUBLE = StringDecryptor.decrypt(2806);
		final String K_FIRST_DOUBLE = StringDecryptor.decrypt(2807);
		
		try {
			
			// The values are only read to check that they have the expected type
			if (jo.has(K_FIRST_DOUBLE)) {
				Double.valueOf(jo.getDouble(K_FIRST_DOUBLE));

			}
			 
			if (jo.has(K_SECOND_DOUBLE)) {
				Double.valueOf(jo.getDouble(K_SECOND_DOUBLE));

			}
			
			if (jo.has(K_THIRD_DOUBLE)) {
				Double.valueOf(jo.getDouble(K_THIRD_DOUBLE)); 

			}
			
			if (jo.has(K_FOURTH_DOUBLE)) {
				Double.valueOf(jo.getDouble(K_FOURTH_DOUBLE));
				
			}
			
			if (jo.has(K_FIRST_SHORT)) {
				// The cast to short wraps rather than rejects, so 40000 becomes -25536; only a
				// non-numeric value makes this read throw.
				Short.valueOf((short) jo.getInt(K_FIRST_SHORT));

			} 
			
			if (jo.has(K_SECOND_SHORT)) {
				Short.valueOf((short) jo.getInt(K_SECOND_SHORT));
				
			}
			
			if (jo.has(K_THIRD_SHORT)) {
				Short.valueOf((short) jo.getInt(K_THIRD_SHORT));

			}
			
			return this;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only when one of the reads above threw.
		return null;
	}

}
