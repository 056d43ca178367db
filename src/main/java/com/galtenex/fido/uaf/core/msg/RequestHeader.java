/*
 * Parses and serializes the header shared by request messages: version, operation, an optional
 * appId, optional serverData and optional extension entries. fromJson validates as it goes and
 * returns null at the first failure, leaving any fields it already set on this instance. toJson
 * writes the fields back out.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.rpclient.error.FidoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class RequestHeader implements Callback2<RequestHeader> {
	public Operation operation;
	public Version version;
	public String serverData;
	public String appId;
	public ExtensionInfo[] transactions;

	public RequestHeader fromJson(JSONObject header) {
		try {
			// reject if the version header is missing or invalid
			JSONObject jVers = header.getJSONObject(StringDecryptor.decrypt(15343));
			version = new Version().fromJson(jVers);
			if (version == null)
				throw new FidoException(StringDecryptor.decrypt(15351));

			// valueOf throws for a name that is not an Operation constant, and the catch below
			// turns that into a null result.
			operation = Operation.valueOf(header.getString(StringDecryptor.decrypt(15344)));
			// appId is optional; its length and prefix are checked whenever it is present
			appId = header.optString(StringDecryptor.decrypt(15345));
			// One specific value is treated the same as having no appId.
			if (appId.equals(StringDecryptor.decrypt(15346)))
				appId = null;
			if ((appId != null) && !appId.isEmpty()) {
				// The limit counts bytes in the default charset, and the prefix check ignores
				// case.
				if (appId.getBytes().length > 512)
					throw new FidoException(StringDecryptor.decrypt(15342) + appId.getBytes().length);
				if (appId.toLowerCase().startsWith(StringDecryptor.decrypt(15347)))
					throw new FidoException(StringDecryptor.decrypt(15348));
			}

			serverData = header.optString(StringDecryptor.decrypt(15349));
			// serverData follows the same rule: an empty or absent value is allowed, and anything
			// over 1536 bytes fails.
			if ((serverData != null) && !serverData.isEmpty() && (serverData.getBytes().length > 1536))
				throw new FidoException(StringDecryptor.decrypt(15341) + serverData.getBytes().length);

			// Optional header fields
			JSONArray trArr = header.optJSONArray(StringDecryptor.decrypt(15350));
			if ((trArr != null) && (trArr.length() > 0)) {
				transactions = new ExtensionInfo[trArr.length()];
				// Entries are stored without a null check, so a failing ExtensionInfo parse leaves
				// a null element.
				for (int i = 0; i < trArr.length(); i++)
					transactions[i] = new ExtensionInfo().fromJson(trArr.getJSONObject(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public JSONObject toJson() {
		JSONObject header;
		try {
			header = new JSONObject();
			header.put(StringDecryptor.decrypt(15352), version.toJson());
			header.put(StringDecryptor.decrypt(15353), operation.toString());
			// appId is always written, as null when absent
			if (appId != null)
				header.put(StringDecryptor.decrypt(15354), appId);
			else
				header.put(StringDecryptor.decrypt(15354), JSONObject.NULL);
			if (serverData != null)
				header.put(StringDecryptor.decrypt(15355), serverData);
			// An empty transactions array is omitted just like a null one.
			if ((transactions != null) && (transactions.length > 0)) {
				JSONArray trArr = new JSONArray();
				for (ExtensionInfo ei : transactions)
					trArr.put(ei.toJson());
				header.put(StringDecryptor.decrypt(15356), trArr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return header;
	}
}
