/*
 * Carries an identifier and a challenge string and maps them to and from a two-key JSON object.
 */
package app.uaf.client.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  ChallengePair implements Callback2<ChallengePair> {

    public String identifier;
    public String challenge;

    public ChallengePair() {
    }

    public ChallengePair(String identifier, String challenge) {
        this.identifier = identifier;
        this.challenge = challenge;
    }

    /**
     * Both keys are required: a missing one throws JSONException to the caller, while a null o
     * returns null.
     */
    public ChallengePair fromJson(JSONObject o) throws JSONException {
        try {
            this.identifier = o.getString(StringDecryptor.decrypt(815));
            this.challenge = o.getString(StringDecryptor.decrypt(816));

            return this;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * JSONObject.put removes the key when given null, so an unset field is left out rather than
     * written as null.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put(StringDecryptor.decrypt(817), this.identifier);
            o.put(StringDecryptor.decrypt(818), this.challenge);

            return o;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
