/*
 * Maps an attestation record between a JSONObject and its public fields: fromJson fills the two
 * long timestamps, five identifier strings and a nested array of AuthenticatorAttributes, and
 * toJson writes the same fields back out. Every JSON key is a string returned by
 * StringDecryptor.decrypt for a numeric id, and the reading side and the writing side use separate
 * ids. Both methods work on the same instance fields, so an object read with fromJson can be
 * passed straight to toJson.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class Attestation implements Callback2<Attestation> {

    public long createdAt;
    public long expiresAt;
    public String aaid;
    public String deviceId;
    public String serialNumber;
    public String vendorId;
    public String assertionScheme;
    public AuthenticatorAttributes[] attestations;

    /**
     * Returns null only for a null argument and otherwise returns this; absent keys leave 0 in the
     * long fields and the optString default in the string fields.
     */
    public Attestation fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        createdAt = json.optLong(StringDecryptor.decrypt(15261));
        expiresAt = json.optLong(StringDecryptor.decrypt(15262));
        aaid = json.optString(StringDecryptor.decrypt(15263));
        deviceId = json.optString(StringDecryptor.decrypt(15264));
        serialNumber = json.optString(StringDecryptor.decrypt(15265));
        vendorId = json.optString(StringDecryptor.decrypt(15266));
        assertionScheme = json.optString(StringDecryptor.decrypt(15267));

        JSONArray entries = json.optJSONArray(StringDecryptor.decrypt(15268));
        // A missing or empty array leaves attestations as it was, which is null on a fresh object,
        // and toJson then omits the array key.
        if (entries != null && entries.length() > 0) {
            attestations = new AuthenticatorAttributes[entries.length()];
            for (int i = 0; i < entries.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // what gets passed to fromJson.
                attestations[i] = new AuthenticatorAttributes().fromJson(entries.optJSONObject(i));
            }
        }
        return this;
    }

    public JSONObject toJson() {
        try {

            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(15269), createdAt);
            json.put(StringDecryptor.decrypt(15270), expiresAt);
            json.put(StringDecryptor.decrypt(15271), aaid);
            json.put(StringDecryptor.decrypt(15272), deviceId);
            json.put(StringDecryptor.decrypt(15273), serialNumber);
            json.put(StringDecryptor.decrypt(15274), vendorId);
            json.put(StringDecryptor.decrypt(15275), assertionScheme);

            if (attestations != null) {
                JSONArray jaAttestations = new JSONArray();
                for (AuthenticatorAttributes objAttr : attestations) {
                    // Null elements are skipped, so the written array can be shorter than the
                    // attestations field.
                    if (objAttr != null) {
                        jaAttestations.put(objAttr.toJson());
                    }
                }
                json.put(StringDecryptor.decrypt(15276), jaAttestations);
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException, so callers must handle a null result.
        return null;
    }

}
