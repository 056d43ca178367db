/*
 * Represents a major.minor version, read from and written to a JSON object with two integer keys,
 * and compared for exact equality by matches. Both fromJson overloads fill this instance and
 * return it, or return null when parsing fails.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class Version implements Callback2<Version> {
	public int major;
	public int minor;

	public Version(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public Version fromJson(JSONObject obj) {
		try {
			// If minor is missing, major has already been overwritten by the time null is
			// returned.
			major = obj.getInt(StringDecryptor.decrypt(14965));
			minor = obj.getInt(StringDecryptor.decrypt(14966));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public Version() {
		super();
	}

	public JSONObject toJson() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put(StringDecryptor.decrypt(14967), major);
			obj.put(StringDecryptor.decrypt(14968), minor);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}

	public Version fromJson(String str) {
		JSONObject obj;
		try {
			obj = new JSONObject(str);
			return fromJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Both parts must be equal, so 1.0 matches 1.0 but not 1.1, and a null argument throws.
	 */
	public boolean matches(Version version) {
		if ((major == version.major) && (minor == version.minor))
			return true;
		else
			return false;
	}
}
