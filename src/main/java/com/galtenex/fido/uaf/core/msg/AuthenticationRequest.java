/*
 * Serializes an authentication request (a header, a challenge string and an array of policies)
 * into JSON, then wraps that object in a one-element JSON array for sending. toEncodedString
 * builds on toJson. Both return null instead of throwing when a required field is unset or
 * serialization fails.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.core.util.Base64Codec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class AuthenticationRequest implements Callback2<AuthenticationRequest> {
	public RequestHeader header;
	public String challenge;
	public Policy[] transactions;

	public JSONObject toJson() {
		// All three fields are required, and an unset one yields null rather than a partial
		// object.
		if ((header == null) || (challenge == null) || (transactions == null))
			return null;
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put(StringDecryptor.decrypt(15439), header.toJson());
			obj.put(StringDecryptor.decrypt(15440), challenge);
			JSONArray txs = new JSONArray();
			for (Policy x : transactions)
				txs.put(x.toJson());
			obj.put(StringDecryptor.decrypt(15441), txs);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	public String toEncodedString() {
		try {
			JSONObject obj = toJson();
			// Sends a null from toJson into the catch below, so the caller gets null.
			if (obj == null)
				throw new NullPointerException();
			JSONArray vAuth = new JSONArray();
			vAuth.put(obj);
			return Base64Codec.removeEscapes(vAuth.toString());
		} catch (NullPointerException e) {
			e.printStackTrace();
			return null;
		}
	}
}
