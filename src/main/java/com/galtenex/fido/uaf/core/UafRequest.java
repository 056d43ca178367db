package com.galtenex.fido.uaf.core;

import com.galtenex.fido.uaf.core.msg.Version;

import app.uaf.client.message.AuthenticatorInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

/**
 * @brief Represents Uaf Request message
 *
 */
public class UafRequest implements Callback2<UafRequest> {

    /**
     * Stores the arrays by reference. A null array or header makes toJson() throw
     * NullPointerException.
     */
    public UafRequest(Version[] requestHeader,
            String appID,
            Version header,
            AuthenticatorInfo[] exts) {

        this.entries = requestHeader;
        this.appId = appID;
        this.header = header;
        this.extensions = exts;
    }

    /**
     * @brief serializes an instance into json
     * @return a object instance representing the json, or null on error
     */
    public JSONObject toJson() {

        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONArray versions = new JSONArray();
            // Each version becomes one array element, in array order.
            for (Version v : entries) {
                versions.put(v.toJson());
            }
            json.put(StringDecryptor.decrypt(1230), versions);
            json.put(StringDecryptor.decrypt(1231), appId);

            json.put(StringDecryptor.decrypt(1232), header.toJson());

            // extensions
            JSONArray exts = new JSONArray();
            // Each extension becomes one array element, in array order.
            for (AuthenticatorInfo ext : extensions) {
                exts.put(ext.toJson());
            }
            json.put(StringDecryptor.decrypt(1233), exts);

        } catch (JSONException e) {

            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * @brief Get a human readable representation of this message
     * @return Human readable representation of this message in form of json string
     */
    @Override
    public String toString() {
        String json = null;

        // Any NullPointerException, from a null field or a null toJson() result, makes this return
        // null.
        try {
            JSONObject jsonObject = toJson();
            json = jsonObject.toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Public and mutable. toJson() reads the current values each time it is called.
     */
    public Version[] entries;
    public String appId;
    public Version header;
    public AuthenticatorInfo[] extensions;
}
