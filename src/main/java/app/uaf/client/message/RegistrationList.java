/*
 * Wraps an array of AuthenticatorIdList records under one JSON key and delegates each record's
 * conversion to AuthenticatorIdList.
 */
package app.uaf.client.message;

import org.json.JSONArray;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  RegistrationList implements Callback2<RegistrationList> {

    public AuthenticatorIdList[] records;

    public RegistrationList() {
    }

    public RegistrationList(AuthenticatorIdList[] records) {
        this.records = records;
    }

    public AuthenticatorIdList[] getRecords() {
        return records;
    }

    public RegistrationList fromJson(JSONObject o) {
        // Reset first, so a failed parse leaves records as an empty array, although the method
        // still returns null.
        this.records = new AuthenticatorIdList[0];
        try {
            JSONArray recArray = o.getJSONArray(StringDecryptor.decrypt(760));
            this.records = new AuthenticatorIdList[recArray.length()];

            for (int i = 0; i < recArray.length(); i++) {
                JSONObject recordObject = recArray.getJSONObject(i);
                // A record missing either key throws JSONException from
                // AuthenticatorIdList.fromJson, and the catch below turns it into a null result
                // for the whole list.
                this.records[i] = new AuthenticatorIdList().fromJson(recordObject);
            }

            return this;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any failure, such as a null records array or a null record, gives null.
     */
    public JSONObject toJson() {
        try {
            JSONArray recArray = new JSONArray();
            for (AuthenticatorIdList record : records) {
                recArray.put(record.toJson());
            }

            JSONObject o = new JSONObject();
            o.put(StringDecryptor.decrypt(761), recArray);

            return o;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
