/*
 * Converts a registration record, made up of a RequestHeader and an array of KeyHandle objects, to
 * and from JSON. fromJson returns null when the header key or a key-handle element cannot be read.
 * toJson needs header to be set, and toString turns a failed toJson into a null result.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class RegistrationInfo implements Callback2<RegistrationInfo> {

    public RequestHeader header;
    public KeyHandle keyHandles[];

    public RegistrationInfo fromJson(JSONObject json) {

        try {
            // A missing header key throws JSONException and makes the method return null; whatever
            // RequestHeader.fromJson returns, null included, is stored as is.
            header = new RequestHeader().fromJson(json.getJSONObject(StringDecryptor.decrypt(15277)));
            JSONArray keys = json.optJSONArray(StringDecryptor.decrypt(15278));
            if (keys != null && keys.length() > 0) {
                keyHandles = new KeyHandle[keys.length()];
                for (int i = 0; i < keys.length(); i++) {
                    // A non-object element makes the whole parse return null, while a KeyHandle
                    // missing either key becomes a null element of keyHandles.
                    keyHandles[i] = new KeyHandle().fromJson(keys.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return this;
    }

    @Override
    public String toString() {
        try {
            // A NullPointerException from toJson, such as one caused by a null header, is caught
            // here so that the result is null.
            return toJson().toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // header must be non-null here, because a NullPointerException would escape toJson,
            // which catches only JSONException.
            json.put(StringDecryptor.decrypt(15279), header.toJson());

            if (keyHandles != null) {
                JSONArray jaKeyHandles = new JSONArray();
                for (KeyHandle keyHandle : keyHandles) {
                    // Each element must be non-null, since keyHandle.toJson is called without a
                    // check.
                    jaKeyHandles.put(keyHandle.toJson());
                }
                json.put(StringDecryptor.decrypt(15280), jaKeyHandles);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
