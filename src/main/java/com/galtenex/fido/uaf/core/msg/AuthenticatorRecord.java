/*
 * Parses one authenticator record from JSON. It keeps the required counter and runs a dedicated
 * parser over each of up to three optional nested objects. A failure reading the counter or in any
 * nested parse makes fromJson return null.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.core.json.LongFieldParser;
import com.galtenex.fido.uaf.core.json.NumericFieldParser;
import com.galtenex.fido.uaf.core.json.ShortFieldParser;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class AuthenticatorRecord {
	private long counter;

	public AuthenticatorRecord fromJson(JSONObject obj) {
		String longKey = StringDecryptor.decrypt(14993);
		String numericKey = StringDecryptor.decrypt(14994);
		String shortKey = StringDecryptor.decrypt(14995);
		try {
			// getLong throws when the key is absent, so a record without a counter is rejected.
			counter = obj.getLong(StringDecryptor.decrypt(14996));
			// The nested objects are handled in a fixed order (short, numeric, then long), and
			// each only when its key is present.
			if (obj.has(shortKey)) {
				JSONObject data = obj.getJSONObject(shortKey);
				ShortFieldParser sfp = new ShortFieldParser();
				sfp.parse(data);
			}
			if (obj.has(numericKey)) {
				JSONObject data = obj.getJSONObject(numericKey);
				NumericFieldParser nfp = new NumericFieldParser();
				nfp.parse(data);
			}
			if (obj.has(longKey)) {
				JSONObject data = obj.getJSONObject(longKey);
				LongFieldParser lfp = new LongFieldParser();
				lfp.parse(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public long getCounter() {
		return counter;
	}
}
