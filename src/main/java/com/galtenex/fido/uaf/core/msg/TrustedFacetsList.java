/*
 * Downloads and parses a list of trusted-facets entries. fetch sends a request using the appId as
 * the URL and requires HTTP status 200. It then parses the body through fromJson(String) and
 * fromJson(JSONObject) into TrustedFacets objects. findDefault picks the entry whose version is
 * 1.0. Failures come back as null rather than as exceptions, except that fromJson(JSONObject) lets
 * a missing array key escape as a JSONException.
 */
package com.galtenex.fido.uaf.core.msg;

import android.content.Context;

import com.galtenex.fido.uaf.core.util.ServerRequestSender;
import com.galtenex.fido.uaf.rpclient.error.FidoException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class TrustedFacetsList implements Callback2<TrustedFacetsList> {
	private ArrayList<TrustedFacets> facets;

	public static TrustedFacetsList fetch(Context context, String appId) {
		String url = appId;
		try {
			StringBuilder resp = new StringBuilder();
			// The response body is collected in resp and parsed only when the status is 200. Any
			// other status becomes an error message that includes the code.
			int status = new ServerRequestSender(context).sendRequest(url, null, null, resp);
			if (status == 200) {
				TrustedFacetsList obj = new TrustedFacetsList();
				obj = obj.fromJson(resp.toString());
				// A body that is not valid JSON, or that has no usable entry, also gives null.
				if (obj == null)
					throw new FidoException(StringDecryptor.decrypt(15385));
				return obj;
			} else
				throw new FidoException(StringDecryptor.decrypt(15384) + status);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Entries are scanned in list order, so with two 1.0 entries the first one wins. If facets is
	 * null, the resulting exception is caught and null is returned.
	 */
	public TrustedFacets findDefault() {
		Version version = new Version(1, 0);
		try {
			// return the first facets entry with version 1.0
			for (TrustedFacets tf : facets) {
				Version ver = tf.getVersion();
				if (ver.matches(version))
					return tf;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public TrustedFacetsList fromJson(String str) {
		JSONObject obj;
		try {
			obj = new JSONObject(str);
			return fromJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public TrustedFacetsList fromJson(JSONObject obj) throws JSONException {
		try {
			JSONArray arr = obj.getJSONArray(StringDecryptor.decrypt(15386));
			if (arr != null) {
				facets = new ArrayList<TrustedFacets>();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jo = arr.getJSONObject(i);
					TrustedFacets tf = new TrustedFacets().fromJson(jo);
					// An entry that fails its own parse is skipped rather than fatal, as long as
					// at least one valid entry remains.
					if (tf != null)
						facets.add(tf);
				}
			}
			// at least one trusted facets entry must exist
			if ((facets == null) || (facets.size() == 0))
				throw new FidoException(StringDecryptor.decrypt(15387));
		} catch (FidoException e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public JSONObject toJson() {
		try {
			// Serializing an empty list is refused, matching the rule enforced in fromJson.
			if ((facets == null) || (facets.size() == 0))
				throw new FidoException(StringDecryptor.decrypt(15389));
			JSONArray arr = new JSONArray();
			for (TrustedFacets val : facets) {
				arr.put(val.toJson());
			}
			JSONObject obj = new JSONObject();
			obj.put(StringDecryptor.decrypt(15388), arr);
			return obj;
		} catch (FidoException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
