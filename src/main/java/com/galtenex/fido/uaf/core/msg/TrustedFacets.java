/*
 * Holds one trusted-facets entry, a version plus a list of ids, parsed from and written back to
 * JSON. fromJson must run first, because toJson, toString and containsId read the fields it fills.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.rpclient.error.FidoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class TrustedFacets implements Callback2<TrustedFacets> {
	private Version version;
	private ArrayList<String> ids;

	public TrustedFacets fromJson(JSONObject obj) throws JSONException {
		try {
			JSONObject jVer = obj.getJSONObject(StringDecryptor.decrypt(15401));
			version = new Version().fromJson(jVer);
			if (version == null)
				throw new FidoException(StringDecryptor.decrypt(15403));

			// getJSONArray throws if the key is missing, and that JSONException propagates to the
			// caller instead of giving null.
			JSONArray idArr = obj.getJSONArray(StringDecryptor.decrypt(15402));
			if (idArr != null) {
				ids = new ArrayList<String>();
				for (int i = 0; i < idArr.length(); i++) {
					String id = idArr.getString(i);
					// Empty ids are dropped, so an array holding only empty strings yields an
					// empty list.
					if ((id != null) && !id.isEmpty())
						ids.add(id);
				}
			}
		} catch (FidoException e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public Version getVersion() {
		return version;
	}

	@Override
	public String toString() {
		try {
			// toJson returns null when a field is unset, and the resulting exception is caught, so
			// toString then returns null.
			return toJson().toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			if (version == null)
				throw new FidoException(StringDecryptor.decrypt(15407));
			obj.put(StringDecryptor.decrypt(15404), version.toJson());
			if (ids == null)
				throw new FidoException(StringDecryptor.decrypt(15406));
			JSONArray arr = new JSONArray();
			for (String val : ids)
				arr.put(val);
			obj.put(StringDecryptor.decrypt(15405), arr);
		} catch (FidoException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	/**
	 * Matching uses equals, so it is exact and case-sensitive, and an empty list gives false.
	 */
	public boolean containsId(String id) {
		for (String val : ids) {
			if (val.equals(id))
				return true;
		}
		return false;
	}
}
