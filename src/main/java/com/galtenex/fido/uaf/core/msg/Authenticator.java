/*
 * Serializes an authenticator entry (aaid, description and optional extensions) to JSON, and
 * toString returns the text of that JSON or null when it cannot be built.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class Authenticator implements Callback2<Authenticator> {

    public String aaid;
    public String description;
    public ExtensionInfo[] extensions;

    public String getDescription() {
        return description;
    }

    public JSONObject toJson() {
        // Both aaid and description are required; if either is null there is no JSON at all.
        if (aaid == null || description == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(15229), aaid);
            json.put(StringDecryptor.decrypt(15230), description);

            // The extensions key is written only when the array is set, with each element's toJson
            // result appended in array order.
            if (extensions != null) {
                JSONArray jaExtensions = new JSONArray();
                for (ExtensionInfo objExt : extensions) {
                    jaExtensions.put(objExt.toJson());
                }
                json.put(StringDecryptor.decrypt(15231), jaExtensions);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // When toJson returns null, the resulting NullPointerException is caught so that toString
        // returns null instead of throwing.
        try {
            return toJson().toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
