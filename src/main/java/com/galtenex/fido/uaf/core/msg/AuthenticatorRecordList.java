/*
 * Builds an array of authenticator records from a JSON array, one record per element, and returns
 * null for a null or empty input.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.rpclient.error.FidoException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class AuthenticatorRecordList {
	private AuthenticatorRecord[] records;

	public AuthenticatorRecordList fromJson(JSONArray arr) {
		try {
			if ((arr == null) || (arr.length() <= 0))
				throw new FidoException(StringDecryptor.decrypt(14998));
			records = new AuthenticatorRecord[arr.length()];
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// A record whose own parse fails leaves null in its slot, while a non-object
				// element aborts the whole list.
				records[i] = new AuthenticatorRecord().fromJson(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public AuthenticatorRecord[] getRecords() {
		return records;
	}
}
