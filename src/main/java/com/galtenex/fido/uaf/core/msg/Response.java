/*
 * Reads and writes a status response: a status limited to two values, a message, and attestation
 * data that is parsed only for one of those statuses. Invalid input makes fromJson return null,
 * and toJson omits data when it is unset.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class Response implements Callback2<Response> {
	public String status;
	public String message;
	public Attestation data;

	public Response fromJson(JSONObject resp) {
		try {
			status = resp.getString(StringDecryptor.decrypt(15430)); // must be one of the two accepted values
			if (!status.equals(StringDecryptor.decrypt(15431)) && !status.equals(StringDecryptor.decrypt(15432)))
				throw new JSONException(StringDecryptor.decrypt(15429) + status);
			// The message key is required for both statuses.
			message = resp.getString(StringDecryptor.decrypt(15433));
			// Only the second accepted status carries data. getJSONObject throws if that key is
			// missing, which makes the whole parse return null.
			if (status.equals(StringDecryptor.decrypt(15432)))
				if (resp.getJSONObject(StringDecryptor.decrypt(15428)) != null)
					data = new Attestation().fromJson(resp.getJSONObject(StringDecryptor.decrypt(15428)));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public JSONObject toJson() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put(StringDecryptor.decrypt(15434), status);
			obj.put(StringDecryptor.decrypt(15435), message);
			if (data != null)
				obj.put(StringDecryptor.decrypt(15436), data.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}
}
