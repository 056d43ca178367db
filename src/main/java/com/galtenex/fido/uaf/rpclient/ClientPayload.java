/*
 * Maps a client payload between JSON text and five fields: app id, origin, challenge, username and
 * an optional integer status code. parse takes raw text, unwraps an array form, builds a
 * JSONObject and hands it to parseJson, which overwrites the fields on this same instance and
 * returns it. toJson writes back only the non-null fields, and toString serializes that object,
 * with all key names supplied by StringDecryptor.
 */
package com.galtenex.fido.uaf.rpclient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class ClientPayload {

    private String appId;
    private String origin;
    private String challenge;
    private String username;
    private Integer statusCode;

    public ClientPayload() {
    }

    /**
     * Returns null for null input and when a NullPointerException occurs; malformed JSON, an empty
     * array or a first element that is not an object surfaces as JSONException to the caller.
     */
    public ClientPayload parse(String clientPayload) throws JSONException {
        if (clientPayload == null) {
            return null;
        }

        try {
            // A payload wrapped in an array is unwrapped to its first element
            if (clientPayload.startsWith(StringDecryptor.decrypt(15327)) && clientPayload.endsWith(StringDecryptor.decrypt(15328))) {
                JSONArray jsonArray = new JSONArray(clientPayload);
                clientPayload = jsonArray.get(0).toString();

            }

            JSONObject jsonObject = new JSONObject(clientPayload);
            return parseJson(jsonObject);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ClientPayload parseJson(JSONObject cpJsonObject) {
        if (cpJsonObject == null) {
            return null;
        }
        // optString yields an empty string for a missing key, so after parsing these four fields
        // are non-null and toJson will emit them even when they were absent from the input.
        appId = cpJsonObject.optString(StringDecryptor.decrypt(15329));
        origin = cpJsonObject.optString(StringDecryptor.decrypt(15330));
        challenge = cpJsonObject.optString(StringDecryptor.decrypt(15331));
        username = cpJsonObject.optString(StringDecryptor.decrypt(15332));
        String statusKey = StringDecryptor.decrypt(15333);
        // statusCode changes only when the key is present; otherwise a value from an earlier parse
        // or setter on this instance is kept. optInt gives 0 for a value that is not a number.
        if (cpJsonObject.has(statusKey)) {
            statusCode = cpJsonObject.optInt(statusKey);
        }
        return this;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public JSONObject toJson() {
        try {
            JSONObject cpJson = new JSONObject();
            if (appId != null) {
                cpJson.put(StringDecryptor.decrypt(15334), appId);
            }
            if (origin != null) {
                cpJson.put(StringDecryptor.decrypt(15335), origin);
            }
            if (challenge != null) {
                cpJson.put(StringDecryptor.decrypt(15336), challenge);
            }
            if (username != null) {
                cpJson.put(StringDecryptor.decrypt(15337), username);
            }
            if (statusCode != null) {
                cpJson.put(StringDecryptor.decrypt(15338), statusCode);
            }
            return cpJson;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            // toJson returns null on JSONException; the resulting NullPointerException is caught
            // so toString returns null instead of throwing.
            return toJson().toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getUsername() {
        return username;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getOrigin() {
        return origin;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
