/*
 * Wraps an array of AuthenticatorInfo under a single JSON key and delegates each element's parsing
 * and writing to AuthenticatorInfo.
 */
package app.uaf.client.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  AuthenticatorList implements Callback2<AuthenticatorList> {

    public AuthenticatorInfo[] authenticators;

    public AuthenticatorList() {
    }

    public AuthenticatorList(AuthenticatorInfo[] authenticators) {
        this.authenticators = authenticators;
    }

    public AuthenticatorList fromJson(JSONObject o) throws JSONException {
        try {
            // A missing key throws JSONException to the caller; an empty array yields
            // an empty authenticators array.
            JSONArray uafArray = o.getJSONArray(StringDecryptor.decrypt(809));

            if (uafArray != null) {
                this.authenticators = new AuthenticatorInfo[uafArray.length()];
                for (int i = 0; i < uafArray.length(); i++) {
                    // AuthenticatorInfo.fromJson returns null for an entry it cannot parse, so
                    // this array can hold null slots instead of the whole list failing.
                    this.authenticators[i] = new AuthenticatorInfo().fromJson(uafArray.getJSONObject(i));
                }
            }

            return this;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only JSONException is caught, so a null authenticators array, a null slot, or an element
     * whose toJson throws NullPointerException surfaces to the caller.
     */
    public JSONObject toJson() {
        try {
            JSONArray inputArray = new JSONArray();
            for (AuthenticatorInfo authenticator : authenticators) {
                inputArray.put(authenticator.toJson());
            }

            JSONObject o = new JSONObject();
            o.put(StringDecryptor.decrypt(810), inputArray);

            return o;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
