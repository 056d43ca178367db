/*
 * Converts a key handle, made up of a keyId and a publicKey string, to and from JSON.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class KeyHandle implements Callback2<KeyHandle> {
    public String keyId;
    public String publicKey;

    /**
     * Both keys are required. If either is missing the method returns null, though keyId may
     * already have been assigned.
     */
    public KeyHandle fromJson(JSONObject json) {
        try {
            this.keyId = json.getString(StringDecryptor.decrypt(15289));
            this.publicKey = json.getString(StringDecryptor.decrypt(15290));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return this;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // Both fields must be non-null: toString on null throws NullPointerException, which is
            // not caught here because only JSONException is handled.
            json.put(StringDecryptor.decrypt(15291), keyId.toString());
            json.put(StringDecryptor.decrypt(15292), publicKey.toString());
            return json;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
