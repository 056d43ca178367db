/*
 * Holds an identifier string with its list of key id strings and converts it to and from a JSON
 * object with two keys. fromJson fills this instance and returns it, while toJson builds a fresh
 * object.
 */
package app.uaf.client.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  AuthenticatorIdList implements Callback2<AuthenticatorIdList> {
    public String aaid;
    public String[] keyIds;

    public AuthenticatorIdList() {
    }

    /**
     * Copies each element; a null keyIds array or a null element throws NullPointerException.
     */
    public AuthenticatorIdList(String aaid, String[] keyIds) {
        this.aaid = aaid;
        this.keyIds = new String[keyIds.length];
        for (int i = 0; i < keyIds.length; i++) {
            this.keyIds[i] = new String(keyIds[i]);
        }
    }

    /**
     * A missing key or a non-array value throws JSONException to the caller; only a
     * NullPointerException, such as from a null o, is absorbed and returned as null.
     */
    public AuthenticatorIdList fromJson(JSONObject o) throws JSONException {
        try {
            this.aaid = o.getString(StringDecryptor.decrypt(209));
            JSONArray keyArray = o.getJSONArray(StringDecryptor.decrypt(210));
            this.keyIds = new String[keyArray.length()];

            for (int i = 0; i < keyArray.length(); i++) {
                this.keyIds[i] = new String(keyArray.getString(i));
            }
            return this;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception, such as a null keyIds or a null element, yields null instead of a partial
     * object.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();

            o.put(StringDecryptor.decrypt(211), this.aaid);
            JSONArray keyArray = new JSONArray();
            for (String key : keyIds) {
                keyArray.put(key.toString());
            }

            o.put(StringDecryptor.decrypt(212), keyArray);

            return o;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
