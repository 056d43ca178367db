/*
 * Reads and writes three short-valued authenticator attributes as a flat JSON object. fromJson
 * fills this instance in place and returns it, so it can be chained after construction.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class AuthenticatorAttributes implements Callback2<AuthenticatorAttributes> {
	public short keyProtection;
	public short matcherProtection;
	public short userVerification;

	public AuthenticatorAttributes fromJson(JSONObject obj) {
		if (obj == null)
			return null;
		// optInt yields 0 for an absent or non-numeric key, and the cast keeps only the low 16
		// bits, so 70000 becomes 4464.
		keyProtection = (short) obj.optInt(StringDecryptor.decrypt(15018));
		matcherProtection = (short) obj.optInt(StringDecryptor.decrypt(15019));
		userVerification = (short) obj.optInt(StringDecryptor.decrypt(15020));
		return this;
	}

	public JSONObject toJson() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put(StringDecryptor.decrypt(15021), keyProtection);
			obj.put(StringDecryptor.decrypt(15022), matcherProtection);
			obj.put(StringDecryptor.decrypt(15023), userVerification);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}
}
