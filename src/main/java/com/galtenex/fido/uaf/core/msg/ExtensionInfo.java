/*
 * Converts one extension entry, made up of a name, a value and a required flag, to and from JSON;
 * toString returns the JSON text or null.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class ExtensionInfo implements Callback2<ExtensionInfo> {
    public String name;
    public String value;
    public boolean required;

    /**
     * All three keys are required. A missing key or a wrong type throws JSONException, which makes
     * the method return null, but any fields read before the failure stay set on this object.
     */
    public ExtensionInfo fromJson(JSONObject json) {
        try {
            name = json.getString(StringDecryptor.decrypt(15250));
            value = json.getString(StringDecryptor.decrypt(15251));
            required = json.getBoolean(StringDecryptor.decrypt(15252));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return this;
    }

    @Override
    public String toString() {
        try {
            // A null result from toJson becomes a caught NullPointerException, so toString returns
            // null.
            return toJson().toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // With org.json, putting a null value removes the key, so a null name or value is left
            // out of the output.
            json.put(StringDecryptor.decrypt(15253), name);
            json.put(StringDecryptor.decrypt(15254), value);
            json.put(StringDecryptor.decrypt(15255), required);
            return json;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
