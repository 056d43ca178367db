/*
 * Parses a registration policy: a required, non-empty list of accepted groups, each an array of
 * authenticator specs, plus an optional flat array of disallowed specs. A FidoException from any
 * check makes fromJson return null. A JSONException from malformed structure reaches the caller
 * instead.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.rpclient.error.FidoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class Policy2 implements Callback2<Policy2> {
	public ArrayList<AuthenticatorSpec[]> accepted;
	public AuthenticatorSpec[] disallowed;

	public Policy2 fromJson(JSONObject policy) throws JSONException {
		try {
			// the accepted list is required and must not be empty
			if (!policy.has(StringDecryptor.decrypt(15321)))
				throw new FidoException(StringDecryptor.decrypt(15322));
			String acceptedStr = policy.getString(StringDecryptor.decrypt(15321));
			// The value is first read as a string so that empty or placeholder forms are rejected
			// before it is parsed as an array.
			if ((acceptedStr == null) || acceptedStr.isEmpty()
					|| StringDecryptor.decrypt(15323).equals(acceptedStr)
					|| StringDecryptor.decrypt(15324).equals(acceptedStr))
				throw new FidoException(StringDecryptor.decrypt(15322));

			JSONArray accArr = policy.getJSONArray(StringDecryptor.decrypt(15321));
			if ((accArr == null) || accArr.length() <= 0)
				throw new FidoException(StringDecryptor.decrypt(15322));

			accepted = new ArrayList<AuthenticatorSpec[]>();
			for (int j = 0; j < accArr.length(); j++) {
				JSONArray aaArr = accArr.getJSONArray(j);
				AuthenticatorSpec conds[] = new AuthenticatorSpec[aaArr.length()];
				for (int i = 0; i < aaArr.length(); i++){
					conds[i] = new AuthenticatorSpec().parse(aaArr.getJSONObject(i));
					// Any accepted spec that fails to parse rejects the whole policy, and the
					// message carries the offending JSON.
					if (conds[i] == null)
						throw new FidoException(StringDecryptor.decrypt(15325) + aaArr.getJSONObject(i).toString());
				}
				accepted.add(conds);
			}
			// Optional field - disallowed requirement
			JSONArray adArr = policy.optJSONArray(StringDecryptor.decrypt(15326));
			// An absent or empty disallowed array leaves the field null. Unlike accepted specs, a
			// disallowed spec that fails to parse is kept as null.
			if ((adArr != null) && (adArr.length() > 0)) {
				disallowed = new AuthenticatorSpec[adArr.length()];

				for (int i = 0; i < adArr.length(); i++)
					disallowed[i] = new AuthenticatorSpec().parse(adArr.getJSONObject(i));
			}
		} catch (FidoException e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public AuthenticatorSpec[] getDisallowed() {
		return disallowed;
	}

	public ArrayList<AuthenticatorSpec[]> getAccepted() {
		return accepted;
	}
}
