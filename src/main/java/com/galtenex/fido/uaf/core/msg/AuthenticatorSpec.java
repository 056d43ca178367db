/*
 * Reads an authenticator matching specification from JSON into optional fields, then checks the
 * combination of those fields with validate. A field stays null when its key is absent or its
 * array is empty, and validate relies on that null to tell an unset criterion from a set one.
 * parse returns this on success and null when validate throws FidoException. JSONException from
 * getString, getInt or getLong and ClassCastException from the Integer casts are not caught and
 * reach the caller.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.core.Logger2;
import com.galtenex.fido.uaf.rpclient.error.FidoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class AuthenticatorSpec implements Callback2<AuthenticatorSpec> {

    /**
     * These are boxed types so that null can stand for a value that was not given.
     */
    public Short authenticatorFlags;
    public Short userVerificationFlags;
    public Short attestationFlags;
    public Long timestamp;

    public String[] aaguidList;
    public String[] aaidList;
    public short[] algorithmIds;

    public ExtensionInfo[] extensions;
    public Integer keyProtection;
    public Integer matcherProtection;

    public int[] cryptoSuites;
    public String[] attestationTypes;
    public String assertionAlgorithms[];

    public AuthenticatorSpec parse(JSONObject spec) throws JSONException {
        try {
            JSONArray aaids = spec.optJSONArray(StringDecryptor.decrypt(15370));
            if (aaids != null && aaids.length() > 0) {
                aaidList = new String[aaids.length()];
                for (int i = 0; i < aaids.length(); i++) {
                    // new String stores a separate String instance for each list entry.
                    aaidList[i] = new String(aaids.getString(i));
                }
            }

            JSONArray attestTypes = spec.optJSONArray(StringDecryptor.decrypt(15371));
            if (attestTypes != null && attestTypes.length() > 0) {
                attestationTypes = new String[attestTypes.length()];
                for (int i = 0; i < attestTypes.length(); i++) {
                    attestationTypes[i] = attestTypes.getString(i);
                }
            }

            JSONArray aaguids = spec.optJSONArray(StringDecryptor.decrypt(15372));
            if (aaguids != null && aaguids.length() > 0) {
                aaguidList = new String[aaguids.length()];
                for (int i = 0; i < aaguids.length(); i++) {
                    aaguidList[i] = new String(aaguids.getString(i));
                }
            }

            // opt returns the raw stored value, so the cast succeeds only for an Integer and an
            // absent key gives null; a value held as another type, such as Long, throws
            // ClassCastException.
            matcherProtection = (Integer) spec.opt(StringDecryptor.decrypt(15373));
            if (spec.has(StringDecryptor.decrypt(15369))) {
                // The has check keeps the field null when the key is absent; the cast keeps only
                // the low 16 bits, so 65537 becomes 1.
                userVerificationFlags = (short) spec.optInt(StringDecryptor.decrypt(15369));
            }
            if (spec.has(StringDecryptor.decrypt(15368))) {
                attestationFlags = (short) spec.optInt(StringDecryptor.decrypt(15368));
            }

            // timestamp is null when the key is absent, and getLong throws JSONException when the
            // value is not a number.
            timestamp = spec.has(StringDecryptor.decrypt(15374)) ? spec.getLong(StringDecryptor.decrypt(15374)) : null;
            if (spec.has(StringDecryptor.decrypt(15367))) {
                authenticatorFlags = (short) spec.optInt(StringDecryptor.decrypt(15367));
            }

            JSONArray suites = spec.optJSONArray(StringDecryptor.decrypt(15375));
            if (suites != null && suites.length() > 0) {
                cryptoSuites = new int[suites.length()];
                for (int i = 0; i < suites.length(); i++) {
                    cryptoSuites[i] = suites.getInt(i);
                }
            }

            JSONArray signatureAlgorithms = spec.optJSONArray(StringDecryptor.decrypt(15376));
            if (signatureAlgorithms != null && signatureAlgorithms.length() > 0) {
                assertionAlgorithms = new String[signatureAlgorithms.length()];
                for (int i = 0; i < signatureAlgorithms.length(); i++) {
                    assertionAlgorithms[i] = signatureAlgorithms.getString(i);
                }
            }

            JSONArray aalg = spec.optJSONArray(StringDecryptor.decrypt(15377));
            if (aalg != null && aalg.length() > 0) {
                algorithmIds = new short[aalg.length()];
                for (int i = 0; i < aalg.length(); i++) {
                    // The cast to short truncates, so 70000 is stored as 4464.
                    algorithmIds[i] = (short) aalg.getInt(i);
                }
            }

            keyProtection = (Integer) spec.opt(StringDecryptor.decrypt(15378));

            JSONArray ext = spec.optJSONArray(StringDecryptor.decrypt(15379));
            if (ext != null && ext.length() > 0) {
                extensions = new ExtensionInfo[ext.length()];
                for (int i = 0; i < ext.length(); i++) {
                    // ExtensionInfo.fromJson returns null for an entry that lacks one of its
                    // fields, so this array can hold null elements.
                    extensions[i] = new ExtensionInfo().fromJson(ext.getJSONObject(i));
                }
            }

            // validate either returns true or throws, so every rejection actually arrives through
            // the catch block below.
            if (!validate()) {
                return null;
            }
        } catch (FidoException e) {
            e.printStackTrace();
            return null;
        }

        return this;
    }

    /**
     * Enforces two mutually exclusive modes through the null state of the fields; timestamp,
     * keyProtection, extensions and aaguidList are not checked in either mode.
     */
    private boolean validate() throws FidoException {
        // With an AAID list, none of the other matching criteria may be set
        if (aaidList != null) {
            // The checks run in this order, so when several criteria are set, the first one found
            // decides which message is thrown.
            if (this.attestationTypes != null) {
                throw new FidoException(StringDecryptor.decrypt(15364));
            }
            if (this.matcherProtection != null) {
                throw new FidoException(StringDecryptor.decrypt(15363));
            }
            if (this.userVerificationFlags != null) {
                throw new FidoException(StringDecryptor.decrypt(15362));
            }
            if (this.attestationFlags != null) {
                throw new FidoException(StringDecryptor.decrypt(15361));
            }
            if (this.authenticatorFlags != null) {
                throw new FidoException(StringDecryptor.decrypt(15360));
            }
            if (this.cryptoSuites != null) {
                throw new FidoException(StringDecryptor.decrypt(15359));
            }
            if (this.assertionAlgorithms != null) {
                throw new FidoException(StringDecryptor.decrypt(15358));
            }
            if (this.algorithmIds != null) {
                throw new FidoException(StringDecryptor.decrypt(15357));
            }
        }
        // Without an AAID list, crypto suites and assertion algorithms are required
        if (aaidList == null) {
            // Both must be present: a spec that sets only one of them is still rejected.
            if (this.cryptoSuites == null) {
                throw new FidoException(StringDecryptor.decrypt(15366));
            }
            if (this.assertionAlgorithms == null) {
                throw new FidoException(StringDecryptor.decrypt(15365));
            }
        }
        return true;
    }
}
