/*
 * Carries a key and a value string and maps them to and from a two-key JSON object.
 */
package app.uaf.client.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  KeyValueMessage implements Callback2<KeyValueMessage> {
    public String key;
    public String value;

    public KeyValueMessage() {
    }

    public KeyValueMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Unlike ChallengePair and StringPairMessage, any failure here, including a missing key, is
     * swallowed and returned as null.
     */
    public KeyValueMessage fromJson(JSONObject o) {
        try {
            this.key = o.getString(StringDecryptor.decrypt(135));
            this.value = o.getString(StringDecryptor.decrypt(136));

            return this;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null field is omitted from the output, since JSONObject.put with null removes the key.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put(StringDecryptor.decrypt(137), this.key);
            o.put(StringDecryptor.decrypt(138), this.value);

            return o;
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

}
