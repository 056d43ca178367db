/*
 * Holds client data fields and converts them between JSON and a URL-safe Base64 string. fromJson
 * reads only the keys that are present and leaves the other fields as they were; toJson writes
 * only non-null fields. toString passes the JSON text through Base64Codec.removeEscapes, stores it
 * in encodedData and encodes its bytes.
 */
package com.galtenex.fido.uaf.core.msg;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import com.galtenex.fido.uaf.core.util.Base64Codec;
import app.keyboard.StringDecryptor;

public class ClientData implements Callback2<ClientData> {

    private String encodedData; // JSON text used by the last toString() call
    public String appId;
    public String username;
    public String channelBinding;
    public String tokenId;

    /**
     * Each key is checked with has before getString, so absent keys keep their previous values; a
     * null argument throws NullPointerException at the first has call. If a getString fails,
     * fields read before it stay set, and the method still returns this.
     */
    public ClientData fromJson(JSONObject json) {
        try {
            if (json.has(StringDecryptor.decrypt(15211))) {
                appId = json.getString(StringDecryptor.decrypt(15211));
            }
            if (json.has(StringDecryptor.decrypt(15210))) {
                username = json.getString(StringDecryptor.decrypt(15210));
            }
            if (json.has(StringDecryptor.decrypt(15209))) {
                channelBinding = json.getString(StringDecryptor.decrypt(15209));
            }
            if (json.has(StringDecryptor.decrypt(15208))) {
                tokenId = json.getString(StringDecryptor.decrypt(15208));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ClientData fromJson(String jsonString) {
        try {
            // new JSONObject throws JSONException on malformed text; that is caught here, and the
            // object is returned unchanged.
            return fromJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null fields are left out rather than written as null, so an object with every field
            // null gives an empty JSON object.
            if (appId != null) {
                json.put(StringDecryptor.decrypt(15212), appId);
            }
            if (username != null) {
                json.put(StringDecryptor.decrypt(15213), username);
            }
            if (channelBinding != null) {
                json.put(StringDecryptor.decrypt(15214), channelBinding);
            }
            if (tokenId != null) {
                json.put(StringDecryptor.decrypt(15215), tokenId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        try {
            encodedData = Base64Codec.removeEscapes(toJson().toString());
            // The charset name comes from StringDecryptor; if it is not supported, getBytes throws
            // UnsupportedEncodingException and toString returns null.
            return Base64Codec.encodeUrlSafe(encodedData.getBytes(StringDecryptor.decrypt(15216)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
