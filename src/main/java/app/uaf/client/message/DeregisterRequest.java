/*
 * Models a deregistration request that names an app id and a facet id, with optional key ids and
 * optional extension Responses, and converts it to and from JSON in both directions. fromJson
 * treats appId and facetId as required and reports every failure as a null return. toJson omits
 * whichever optional arrays are null.
 */
package app.uaf.client.message;

import com.galtenex.fido.uaf.core.msg.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  DeregisterRequest implements Callback2<DeregisterRequest> {
    public String appId;

    public String[] keyIds;

    public String facetId;

    public Response[] extensions;

    public DeregisterRequest() {
    }

    public DeregisterRequest(String appId, String[] keyIds, String facetId, Response[] extensions) {
        this.appId = appId;
        this.keyIds = keyIds;
        this.facetId = facetId;
        this.extensions = extensions;
    }

    public String getAppId() {
        return appId;
    }

    public String getFacetId() {
        return facetId;
    }

    public Response[] getExtensions() {
        return extensions;
    }

    /**
     * The optional-key names are decrypted once, before the try, and reused for both the has check
     * and the read.
     */
    public DeregisterRequest fromJson(JSONObject o) {
        String extString = StringDecryptor.decrypt(115);
        String keyString = StringDecryptor.decrypt(116);

        try {
            this.appId = o.getString(StringDecryptor.decrypt(117));

            // Without this key, keyIds keeps its current value, which is null on a fresh instance;
            // an empty JSON array gives a zero-length keyIds.
            if (o.has(keyString)) {
                JSONArray keysArray = o.getJSONArray(keyString);
                this.keyIds = new String[keysArray.length()];
                for (int i = 0; i < keysArray.length(); i++) {
                    this.keyIds[i] = keysArray.getString(i);
                }
            }

            // Read after keyIds, so a missing facet id returns null even though keyIds was already
            // filled in on this instance.
            this.facetId = o.getString(StringDecryptor.decrypt(118));

            if (o.has(extString)) {
                JSONArray extArray = o.getJSONArray(extString);
                this.extensions = new Response[extArray.length()];

                for (int i = 0; i < extArray.length(); i++) {
                    // Each element must be a JSON object; anything else throws and makes the whole
                    // parse return null.
                    this.extensions[i] = new Response().fromJson(extArray.getJSONObject(i));
                }
            }

            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();

            // A null appId or facetId is not an error: JSONObject.put with null removes the key,
            // so the output simply lacks it.
            o.put(StringDecryptor.decrypt(119), this.appId);
            if (this.keyIds != null) {
                JSONArray keysArray = new JSONArray();
                for (String keyId : keyIds) {
                    keysArray.put(keyId);
                }
                o.put(StringDecryptor.decrypt(120), keysArray);
            }
            o.put(StringDecryptor.decrypt(121), this.facetId);

            // When extensions is non-null the key is written even if every element is null, giving
            // an empty array.
            if (this.extensions != null) {
                JSONArray extArray = new JSONArray();

                for (Response extension : this.extensions) {
                    if (extension == null) {
                        continue;
                    }
                    extArray.put(extension.toJson());
                }
                o.put(StringDecryptor.decrypt(122), extArray);
            }

            return o;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
