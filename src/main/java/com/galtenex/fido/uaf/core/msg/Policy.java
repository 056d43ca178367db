/*
 * Serializes a policy made up of an appId, a name and optional arrays of Attestation and
 * ExtensionInfo. The constructor sets the two required strings; callers assign the arrays directly
 * before calling toJson.
 */
package com.galtenex.fido.uaf.core.msg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class Policy implements Callback2<Policy> {

    public String appId;
    public String name;
    public Attestation authenticators[];
    public ExtensionInfo[] extensions;

    public Policy(String appId, String name) {
        this.appId = appId;
        this.name = name;
    }

    public JSONObject toJson() {

        // Both constructor values are required, and if either is null toJson returns null.
        if (appId == null || name == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecryptor.decrypt(15233), appId);
            json.put(StringDecryptor.decrypt(15234), name);

            if (authenticators != null) {
                JSONArray jaArray = new JSONArray();
                // Elements are not null-checked here, so every element of authenticators must be
                // set; a null one would throw NullPointerException out of toJson.
                for (Attestation obj : authenticators) {
                    jaArray.put(obj.toJson());
                }
                json.put(StringDecryptor.decrypt(15235), jaArray);
            }

            if (extensions != null) {
                JSONArray jaExtensions = new JSONArray();
                // The same holds for extensions: each element must be non-null, and its toJson
                // result is appended as is.
                for (ExtensionInfo objExt : extensions) {
                    jaExtensions.put(objExt.toJson());
                }
                json.put(StringDecryptor.decrypt(15236), jaExtensions);
            }

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
