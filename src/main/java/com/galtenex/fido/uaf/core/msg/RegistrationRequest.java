/*
 * Validates and parses a registration request. The header must parse and name the Reg operation,
 * then username, displayName and policy are checked in that order. The first failed check throws,
 * and the catch turns every exception, JSON errors included, into a null result.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.rpclient.error.FidoException;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class RegistrationRequest implements Callback2<RegistrationRequest> {
	public RequestHeader header;
	public Policy2 policy;
	public String username;
	public String displayName;

	public RegistrationRequest fromJson(JSONObject obj) {
		try {
			JSONObject header = obj.getJSONObject(StringDecryptor.decrypt(15295));
			this.header = new RequestHeader().fromJson(header);
			if (this.header == null)
				throw new FidoException(StringDecryptor.decrypt(15304));
			// reject if not a Reg operation
			if (this.header.operation != Operation.Reg)
				throw new FidoException(StringDecryptor.decrypt(15294) + this.header.operation);
			// reject if username is missing or empty string
			String name = obj.getString(StringDecryptor.decrypt(15296));
			// getString throws on a missing key, so this check mainly rejects an empty value.
			if ((name == null) || name.isEmpty())
				throw new FidoException(StringDecryptor.decrypt(15303));
			// reject if username length is outside 8..64
			if ((name.length() < 8) || (name.length() > 64))
				throw new FidoException(StringDecryptor.decrypt(15293) + name.length());
			// Length is counted in chars, so a 7-char name fails and a 64-char name passes.
			username = name;

			// reject if displayName is missing or empty string (not optional)
			displayName = obj.getString(StringDecryptor.decrypt(15297));
			// displayName is also rejected when it equals one fixed value, and its size limit
			// below counts bytes in the default charset, not chars.
			if ((displayName == null) || displayName.isEmpty() || displayName.equals(StringDecryptor.decrypt(15298)))
				throw new FidoException(StringDecryptor.decrypt(15302));
			// reject if displayName exceeds 128 bytes
			if (displayName.getBytes().length > 128)
				throw new FidoException(StringDecryptor.decrypt(15301));

			// A policy that fails to parse, or whose accepted list is empty, makes the whole
			// request null.
			JSONObject jpolicy = obj.getJSONObject(StringDecryptor.decrypt(15299));
			policy = new Policy2().fromJson(jpolicy);
			if (policy == null)
				throw new FidoException(StringDecryptor.decrypt(15300));
			return this;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
