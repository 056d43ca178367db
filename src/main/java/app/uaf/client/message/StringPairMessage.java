/*
 * Carries two strings and maps them to and from a two-key JSON object.
 */
package app.uaf.client.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  StringPairMessage implements Callback2<StringPairMessage> {
    public String first;
    public String second;

    public StringPairMessage() {
    }

    public StringPairMessage(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Missing keys throw JSONException to the caller; only a NullPointerException, such as from a
     * null o, is absorbed into a null result.
     */
    public StringPairMessage fromJson(JSONObject o) throws JSONException {
        try {
            this.first = o.getString(StringDecryptor.decrypt(109));
            this.second = o.getString(StringDecryptor.decrypt(110));
            return this;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null field is left out of the output, since JSONObject.put removes a key given null.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put(StringDecryptor.decrypt(111), this.first);
            o.put(StringDecryptor.decrypt(112), this.second);

            return o;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
