/*
 * Represents one client request: its Request kind, a Version header, a key id and a payload that
 * depends on the kind. The build methods fill these fields and also keep a JSONObject that
 * toString serializes. parseJson and fromJson fill the fields from JSON and pick the payload class
 * from the request kind, but they don't set that JSONObject. Register carries a TransactionInfo,
 * Authenticate a DeregisterRequest and Deregister a KeyValueMessage, while GetInfo and
 * GetRegistrations carry no payload.
 */
package app.uaf.client;

import app.keyboard.StringDecryptor;
import app.uaf.client.message.DeregisterRequest;
import app.uaf.client.message.KeyValueMessage;
import app.uaf.client.message.TransactionInfo;

import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.core.msg.enums.Request;
import com.galtenex.fido.uaf.core.util.Base64Codec;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMessage <T> {

    public Request request;
    public Version header;
    public int keyId;
    public Object payload;

    /**
     * Only the build methods set this, and they set it to null if one of their puts throws
     * JSONException.
     */
    private org.json.JSONObject json;

    public Object getPayload () {
        return payload;
    }

    public Version getHeader() {
        return header;
    }

    public int getKeyId() {
        return keyId;
    }

    public app.uaf.client.RequestMessage buildGetInfo() {
        request = Request.GetInfo;
        // GetInfo leaves keyId untouched and leaves it out of the JSON.
        header = new Version(1,0);
        JSONObject temp = new JSONObject();
        try {
            temp.put(StringDecryptor.decrypt(15100), header.toJson());
            temp.put(StringDecryptor.decrypt(15101), request.toString());
            this.json = temp;
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = null;
        }
        return this;
    }

    public Request getRequest() {
        return request;
    }

    @Override
    public String toString() {
        try {
            // When json is null, as after fromJson on a fresh object or after a failed build,
            // json.toString() throws and the caught NullPointerException makes this return null.
            return Base64Codec.removeEscapes(json.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    public app.uaf.client.RequestMessage parseJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            // Malformed JSON returns null; otherwise the result is whatever fromJson returns.
            jsonObject = new JSONObject (jsonString);
            return fromJson((JSONObject) jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public app.uaf.client.RequestMessage fromJson (JSONObject jsonObject) {
        try {
            // Request.valueOf throws on an unknown name, and the outer catch turns that into a
            // null result, as it does for any missing required field.
            this.request = Request.valueOf(jsonObject.getString(StringDecryptor.decrypt(15096)));

            JSONObject tempObj =  jsonObject.getJSONObject(StringDecryptor.decrypt(15097));
            this.header = new Version().fromJson(tempObj);

            // keyId is required for every kind except GetInfo, which keeps the existing value.
            if (this.request != Request.GetInfo) {
                int temp = jsonObject.getInt(StringDecryptor.decrypt(15098));
                // The value is narrowed to a byte and sign-extended back, so 300 is stored as 44
                // and 200 as -56, which is the form the handlers compare with the byte from
                // AuthClient.getVersion().
                this.keyId = (byte)temp;
            }

            switch (request) {
                case GetInfo:
                    break;
                case Register:
                    try {
                        // All three payload kinds read their object from the same key. A missing
                        // or unparsable payload reaches the outer catch, which returns null, and
                        // the fields set before the failure stay on this object.
                        tempObj = jsonObject.getJSONObject(StringDecryptor.decrypt(15099));
                        this.payload = new TransactionInfo().fromJson(tempObj);
                    } catch (Exception ignore) {
                        throw ignore;
                    }
                    break;
                case Authenticate:
                    try {
                        tempObj = jsonObject.getJSONObject(StringDecryptor.decrypt(15099));
                        this.payload = new DeregisterRequest().fromJson(tempObj);
                    } catch (Exception e) {
                        throw e;
                    }
                    break;
                case Deregister:
                    try {
                        tempObj = jsonObject.getJSONObject(StringDecryptor.decrypt(15099));
                        this.payload = new KeyValueMessage().fromJson(tempObj);
                    } catch (Exception e) {
                        throw e;
                    }
                    break;
                // GetRegistrations reads no payload, so payload keeps its previous value, which is
                // null on a new object.
                case GetRegistrations:
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return this;
    }


    /**
     * The fields are set first, so they hold the request even if building the JSONObject fails and
     * json becomes null.
     */
    public app.uaf.client.RequestMessage buildRegister(byte keyId, TransactionInfo message) {
        request = Request.Register;
        header = new Version(1,0);
        this.keyId = keyId;
        payload = message;
        JSONObject temp = new JSONObject();
        try {
            temp.put(StringDecryptor.decrypt(15092), request.toString());
            temp.put(StringDecryptor.decrypt(15093), header.toJson());
            temp.put(StringDecryptor.decrypt(15094), this.keyId);
            // message.toJson() is nested as a value; buildAuthenticate and buildDeregister follow
            // the same pattern.
            temp.put(StringDecryptor.decrypt(15095), message.toJson());
            this.json = temp;
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = null;
        }
        return this;
    }

    public app.uaf.client.RequestMessage buildGetRegistrations(byte keyId) {
        request = Request.GetRegistrations;
        header = new Version(1,0);
        this.keyId = keyId;
        JSONObject temp = new JSONObject();
        try {
            temp.put(StringDecryptor.decrypt(15081), request.toString());
            temp.put(StringDecryptor.decrypt(15082), header.toJson());
            temp.put(StringDecryptor.decrypt(15083), this.keyId);
            this.json = temp;
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = null;
        }
        return this;
    }

    public app.uaf.client.RequestMessage buildAuthenticate(byte keyId, DeregisterRequest message) {
        request = Request.Authenticate;
        header = new Version(1,0);
        this.keyId = keyId;
        payload = message;
        JSONObject temp = new JSONObject();
        try {
            temp.put(StringDecryptor.decrypt(15084), request.toString());
            temp.put(StringDecryptor.decrypt(15085), header.toJson());
            temp.put(StringDecryptor.decrypt(15086), this.keyId);
            temp.put(StringDecryptor.decrypt(15087), message.toJson());
            this.json = temp;
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = null;
        }
        return this;
    }

    public app.uaf.client.RequestMessage buildDeregister(byte keyId, KeyValueMessage message) {
        request = Request.Deregister;
        header = new Version(1,0);
        this.keyId = keyId;
        payload = message;
        JSONObject temp = new JSONObject();
        try {
            temp.put(StringDecryptor.decrypt(15088), request.toString());
            temp.put(StringDecryptor.decrypt(15089), header.toJson());
            temp.put(StringDecryptor.decrypt(15090), this.keyId);
            temp.put(StringDecryptor.decrypt(15091), message.toJson());
            this.json = temp;
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = null;
        }
        return this;
    }
}
