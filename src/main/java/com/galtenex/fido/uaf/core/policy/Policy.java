/*
 * Parses a server policy JSON message into the fields of this same object. Required keys are read
 * in a fixed order, and parsing stops at the first key that is missing or has the wrong type.
 * Several keys are read only to check that they exist and have the right type, and their values
 * are dropped. Any failure prints a trace and gives null, but fields assigned before the failure
 * stay set on the instance.
 */
package com.galtenex.fido.uaf.core.policy;

import com.galtenex.fido.uaf.core.msg.Attestation;
import com.galtenex.fido.uaf.core.msg.AuthenticatorRecordList;
import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.rpclient.error.FidoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

/**
 * @class Policy
 * @brief Represents the policy received from the server.
 */
public class Policy {

    /**
     * Wraps the raw aaid string, which KeyValue keeps as given and returns from toString.
     */
    private KeyValue aaid;
    private String serverChallenge;
    private short timeout;
    private short[] supportedAlgorithms;
    private AuthenticatorRecordList[] methods;
    private short maxKeys;
    private short flags;
    private String transactionText;
    private Attestation[] extensions;
    private short type;
    private Version[] authenticators;
    private String[] trustedFacets;
    private String finalChallenge;

    /**
     * @brief parses incoming uaf message (JSON)
     * @param message an incoming uaf message, JSONObject type as string
     */
    public Policy parse(String message) {

        // Stays null when the text is not valid JSON; otherwise it is whatever parseJson returns,
        // either this or null.
        Policy result = null;

        try {

            JSONObject json = new JSONObject(message);
            result = parseJson(json);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return result;
    }

    public String getServerChallenge() {

        return serverChallenge;
    }

    public short[] getSupportedAlgorithms() {

        return supportedAlgorithms;
    }

    public short getTimeout() {

        return timeout;
    }

    /**
     * @brief gets message type
     */
    public short getType() {

        return type;
    }

    public String getFinalChallenge() {

        return finalChallenge;
    }

    public short getMaxKeys() {

        return maxKeys;
    }

    public short getFlags() {

        return flags;
    }

    public String getTransactionText() {

        return transactionText;
    }

    public Attestation[] getExtensions() {

        return extensions;
    }

    public AuthenticatorRecordList[] getMethods() {

        return methods;
    }

    /**
     * Fields are never cleared first. An absent optional key, such as the transaction text or the
     * extensions, leaves any value from an earlier parse on this instance.
     */
    public Policy parseJson(JSONObject json) {

        JSONArray array = null;
        String key;
        // Checked with has() below, so its absence is not an error.
        String optionalKey = StringDecryptor.decrypt(3206);

        try {
            key = StringDecryptor.decrypt(3207);
            String aaidValue = json.getString(key);
            aaid = new KeyValue(aaidValue);

            key = StringDecryptor.decrypt(3208);
            // The value is discarded. getString only proves that the key is present, and a missing
            // key throws JSONException, which ends the parse with null.
            json.getString(key);

            key = StringDecryptor.decrypt(3209);
            // The int is narrowed to short, so values outside -32768..32767 wrap; for example,
            // 70000 becomes 4464.
            type = (short) json.getInt(key);

            key = StringDecryptor.decrypt(3210);
            // A missing key throws. An empty array is accepted and leaves authenticators as it
            // was.
            array = json.getJSONArray(key);

            if (array != null && array.length() > 0) {

                authenticators = new Version[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    authenticators[i] = new Version().fromJson(array.getJSONObject(i));
                }
            }

            key = StringDecryptor.decrypt(3211);
            serverChallenge = json.getString(key);

            key = StringDecryptor.decrypt(3212);
            this.timeout = (short) json.getInt(key);

            key = StringDecryptor.decrypt(3213);
            // Checked only for presence and int type.
            json.getInt(key);

            key = StringDecryptor.decrypt(3214);

            array = json.getJSONArray(key);

            if (array != null && array.length() > 0) {

                supportedAlgorithms = new short[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    supportedAlgorithms[i] = (short) array.getInt(i);
                }

            } else {

                // Unlike the authenticator list, an empty algorithm list is rejected with
                // FidoException.
                throw new FidoException(StringDecryptor.decrypt(3225));
            }

            key = StringDecryptor.decrypt(3215);
            array = json.getJSONArray(key);

            if (array != null && array.length() > 0) {

                methods = new AuthenticatorRecordList[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    // Each element must itself be a JSON array, and each one becomes one
                    // AuthenticatorRecordList.
                    JSONArray sa = array.getJSONArray(i);
                    methods[i] = new AuthenticatorRecordList().fromJson(sa);
                }

            } else {

                // An empty method list is rejected in the same way.
                throw new FidoException(StringDecryptor.decrypt(3224));
            }

            key = StringDecryptor.decrypt(3216);
            maxKeys = (short) json.getInt(key);

            key = StringDecryptor.decrypt(3217);
            this.flags = (short) json.getInt(key);

            key = StringDecryptor.decrypt(3218);
            // This key and the next two are read only for presence and type, requiring a long, a
            // boolean and an int.
            json.getLong(key);

            key = StringDecryptor.decrypt(3219);
            json.getBoolean(key);

            key = StringDecryptor.decrypt(3220);
            json.getInt(key);

            if (json.has(optionalKey))  {

                key = optionalKey;
                transactionText = json.getString(key);
            }

            key = StringDecryptor.decrypt(3221);
            // optJSONArray returns null for a missing key, so extensions are optional, unlike the
            // other arrays.
            array = json.optJSONArray(key);

            if (array != null && array.length() > 0) {

                extensions = new Attestation[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    JSONObject a = array.getJSONObject(i);
                    extensions[i] = new Attestation().fromJson(a);
                }
            }

            key = StringDecryptor.decrypt(3222);
            // The key is required, but an empty array leaves trustedFacets unset.
            array = json.getJSONArray(key);

            if (array != null && array.length() > 0) {

                trustedFacets = new String[array.length()];

                for (int i = 0; i < array.length(); i++) {
                    trustedFacets[i] = array.getString(i);
                }
            }

            key = StringDecryptor.decrypt(3223);
            // Read last, so a failure on any earlier key leaves finalChallenge unchanged.
            finalChallenge = json.getString(key);


        } catch (Exception e) {

            // Exceptions from the steps above end here: the trace is printed and null is returned,
            // while fields already assigned keep their new values.
            e.printStackTrace();
            return null;
        }

        return this;
    }

    public KeyValue getAaid() {

        return aaid;
    }
}
