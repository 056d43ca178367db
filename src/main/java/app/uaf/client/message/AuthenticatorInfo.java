/*
 * Describes one authenticator's capabilities as public fields and maps them to and from a JSON
 * object whose keys come from StringDecryptor.decrypt. fromJson is lenient: nearly every field is
 * optional and falls back to zero, false, the empty string or an unset array. toJson expects aaid
 * and the assertions, authenticationAlgorithms and supportedExtensions arrays to be set, and
 * writes the remaining nullable fields only when present. toString and getAaidPrefix are built on
 * these fields.
 */
package app.uaf.client.message;

import com.galtenex.fido.uaf.core.msg.Attestation;
import com.galtenex.fido.uaf.core.msg.Version;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  AuthenticatorInfo implements Callback2<AuthenticatorInfo> {

    public int version;

    public Version[] assertions;

    public boolean userVerified;

    public boolean userPresent;

    public String aaid;

    public String description;

    public int keyProtection;

    public short[] authenticationAlgorithms;

    public int assertionScheme;

    public short attachmentHint;

    public short transactionConfirmation;

    public int cryptoStrength;

    public boolean secureHardware;

    public boolean isRoaming;

    public String[] supportedExtensions;

    public short attestationType;

    public String attestationCertificate;

    public Attestation[] extensions;

    public String icon;

    public String authenticatorName;

    public String vendorInfo;

    public int getVersion() {
        return version;
    }

    /**
     * Splits aaid with String.split, which treats the decrypted delimiter as a regular expression,
     * and returns the first piece; if aaid holds no delimiter the whole string comes back. A null
     * aaid throws inside the try and is returned as null.
     */
    public String getAaidPrefix() {
        try {
            return this.aaid.split(StringDecryptor.decrypt(196))[0];
        } catch (Exception ex) {
            return this.aaid;
        }
    }

    /**
     * Returns null when toJson throws NullPointerException or returns null, since calling toString
     * on a null result throws the same exception.
     */
    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills this instance in place. Missing keys fall back to the defaults of optInt, optBoolean
     * and optString (0, false and the empty string), so after a successful parse the optional
     * strings are never null. A non-object array element or a non-numeric algorithm entry throws
     * JSONException, and a NullPointerException is caught the same way; either makes the call
     * return null while leaving the fields read so far set on this instance.
     */
    public AuthenticatorInfo fromJson(JSONObject o) {

        String aaidString = StringDecryptor.decrypt(154);
        try {
            this.version = o.optInt(StringDecryptor.decrypt(155), 0);

            JSONArray jsonArray = o.optJSONArray(StringDecryptor.decrypt(156));
            // An absent or empty array leaves assertions untouched, which is null on a new
            // instance, unlike supportedExtensions below.
            if (jsonArray != null && jsonArray.length() > 0) {
                this.assertions = new Version[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.assertions[i] = new Version().fromJson(jsonArray.getJSONObject(i));
                }
            }
            this.userVerified = o.optBoolean(StringDecryptor.decrypt(157));

            this.userPresent = o.optBoolean(StringDecryptor.decrypt(158));
            if (o.has(aaidString)) {
                this.aaid = o.getString(aaidString);
            }

            this.description = o.optString(StringDecryptor.decrypt(159));

            this.keyProtection = o.optInt(StringDecryptor.decrypt(160), 0);

            jsonArray = o.optJSONArray(StringDecryptor.decrypt(161));
            if (jsonArray != null && jsonArray.length() > 0) {
                this.authenticationAlgorithms = new short[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The cast keeps the low 16 bits: 70000 becomes 4464. The casts on
                    // attachmentHint, transactionConfirmation and attestationType below behave the
                    // same way.
                    this.authenticationAlgorithms[i] = (short) jsonArray.getInt(i);
                }
            }

            this.assertionScheme = o.optInt(StringDecryptor.decrypt(162));

            this.attachmentHint = (short) o.optInt(StringDecryptor.decrypt(163));

            this.transactionConfirmation = (short) o.optInt(StringDecryptor.decrypt(164));

            this.cryptoStrength = o.optInt(StringDecryptor.decrypt(165));

            this.secureHardware = o.optBoolean(StringDecryptor.decrypt(166));

            this.isRoaming = o.optBoolean(StringDecryptor.decrypt(167));

            jsonArray = o.optJSONArray(StringDecryptor.decrypt(168));
            if (jsonArray != null && jsonArray.length() > 0) {
                this.supportedExtensions = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.supportedExtensions[i] = jsonArray.getString(i);
                }
            } else {
                // An empty array rather than null, so toJson's loop over supportedExtensions has
                // something to iterate.
                this.supportedExtensions = new String[0];
            }

            this.attestationType = (short) o.optInt(StringDecryptor.decrypt(169));

            this.attestationCertificate = o.optString(StringDecryptor.decrypt(170));

            jsonArray = o.optJSONArray(StringDecryptor.decrypt(171));
            if (jsonArray != null && jsonArray.length() > 0) {
                this.extensions = new Attestation[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.extensions[i] = new Attestation().fromJson(jsonArray.getJSONObject(i));
                }
            }

            this.icon = o.optString(StringDecryptor.decrypt(172));

            this.authenticatorName = o.optString(StringDecryptor.decrypt(173));

            this.vendorInfo = o.optString(StringDecryptor.decrypt(174));

            return this;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Only JSONException is caught, so a null assertions, authenticationAlgorithms,
     * supportedExtensions or aaid throws NullPointerException to the caller. An info parsed
     * without assertions or algorithms therefore needs those arrays set before it can be
     * serialized.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            JSONArray jsonArray;

            o.put(StringDecryptor.decrypt(175), this.version);

            jsonArray = new JSONArray();
            for (int i = 0; i < assertions.length; i++) {
                jsonArray.put(assertions[i].toJson());
            }
            o.put(StringDecryptor.decrypt(176), jsonArray);

            o.put(StringDecryptor.decrypt(177), this.userVerified);

            o.put(StringDecryptor.decrypt(178), this.userPresent);

            o.put(StringDecryptor.decrypt(179), this.aaid.toString());

            o.put(StringDecryptor.decrypt(180), this.description);

            o.put(StringDecryptor.decrypt(181), this.keyProtection);

            jsonArray = new JSONArray();
            for (int i = 0; i < authenticationAlgorithms.length; i++) {
                jsonArray.put(authenticationAlgorithms[i]);
            }
            o.put(StringDecryptor.decrypt(182), jsonArray);

            o.put(StringDecryptor.decrypt(183), this.assertionScheme);

            o.put(StringDecryptor.decrypt(184), this.attachmentHint);

            o.put(StringDecryptor.decrypt(185), this.transactionConfirmation);

            o.put(StringDecryptor.decrypt(186), this.cryptoStrength);

            o.put(StringDecryptor.decrypt(187), this.secureHardware);

            o.put(StringDecryptor.decrypt(188), this.isRoaming);

            jsonArray = new JSONArray();
            for (String supportedExtension : supportedExtensions) {
                jsonArray.put(supportedExtension);
            }
            o.put(StringDecryptor.decrypt(189), jsonArray);

            o.put(StringDecryptor.decrypt(190), this.attestationType);

            // Null-guarded fields are omitted when null. After fromJson they hold the empty
            // string, so they are then written as empty values.
            if (this.attestationCertificate != null) {
                o.put(StringDecryptor.decrypt(191), this.attestationCertificate);
            }

            if (extensions != null) {
                jsonArray = new JSONArray();
                for (int i = 0; i < extensions.length; i++) {
                    // Null entries are skipped, so the written array can be shorter than
                    // extensions.
                    if (extensions[i] != null) {
                        jsonArray.put(extensions[i].toJson());
                    }
                }
                o.put(StringDecryptor.decrypt(192), jsonArray);
            }

            if (this.icon != null) {
                o.put(StringDecryptor.decrypt(193), this.icon);
            }

            if (this.authenticatorName != null) {
                o.put(StringDecryptor.decrypt(194), this.authenticatorName);
            }

            if (this.vendorInfo != null) {
                o.put(StringDecryptor.decrypt(195), this.vendorInfo);
            }

            return o;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
