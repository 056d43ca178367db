/*
 * Builds a signed message JSON object with a header, a username and an array of Authenticator
 * entries. encode wraps that object in a one-element JSON array and returns its text after
 * Base64Codec.removeEscapes, or null when the object cannot be built.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import com.galtenex.fido.uaf.core.util.Base64Codec;
import app.keyboard.StringDecryptor;

public class SignedMessage implements Callback2<SignedMessage> {

    public RequestHeader header;
    public String username;
    public Authenticator entries[];

    /**
     * The constructor always creates a one-element entries array holding the given entry, which
     * may itself be null.
     */
    public SignedMessage(RequestHeader header, String username, Authenticator entry) {
        this.header = header;
        this.username = username;
        entries = new Authenticator[1];
        entries[0] = entry;
    }

    public JSONObject toJson() {

        // Any null required field gives null; entries is non-null after construction unless a
        // caller reassigns it.
        if (header == null || username == null || entries == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(15239), header.toJson());
            json.put(StringDecryptor.decrypt(15240), username);
            JSONArray entriesArray = new JSONArray();
            for (Authenticator entry : entries) {
                // A null entry throws NullPointerException here; that is not caught in toJson and
                // is caught only by encode.
                entriesArray.put(entry.toJson());
            }
            json.put(StringDecryptor.decrypt(15241), entriesArray);
            return json;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String encode() {
        try {
            JSONObject json = toJson();
            if (json == null) {
                // The null result is turned into a NullPointerException, so the single catch block
                // returns null both for this case and for an NPE raised inside toJson.
                throw new NullPointerException();
            }

            JSONArray jarray = new JSONArray();
            // The message object is wrapped in a one-element array, so the encoded text has the
            // form [{...}].
            jarray.put(json);
            return Base64Codec.removeEscapes(jarray.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
