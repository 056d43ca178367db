/*
 * Carries a handler's result as a client status, an optional payload and optional ExtensionInfo
 * entries, and converts them to and from JSON. Both parseJson and toJson choose the payload class
 * from the RequestType's ordinal, so the caller must pass the type the payload was built for.
 * setStatus folds authenticator status codes into client statuses 0 to 3, and getErrorCode maps
 * those statuses to ErrorCode values.
 */
package app.uaf.client;

import app.keyboard.StringDecryptor;
import app.uaf.client.message.AuthenticatorList;
import app.uaf.client.message.ChallengePair;
import app.uaf.client.message.RegistrationList;
import app.uaf.client.message.StringPairMessage;

import com.galtenex.fido.uaf.core.RequestType;
import com.galtenex.fido.uaf.core.msg.ExtensionInfo;
import com.galtenex.fido.uaf.rpclient.net.ErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response {

    public int status;
    public Object payload;
    public ExtensionInfo[] extensions;

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * When toJson fails it returns null, and calling toString on that null throws inside this try,
     * so this also returns null.
     */
    public String toJsonString(RequestType type) {
        try {
            return toJson(type).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Response(int status, Object payload, ExtensionInfo[] extensions) {
        this.status = status;
        this.payload = payload;
        this.extensions = extensions;
    }

    public Response() {
    }

    public Response parseJson(RequestType type, String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            // status is required, and a missing one returns null; the payload object and the
            // extensions array are optional.
            this.status = json.getInt(StringDecryptor.decrypt(15072));
            JSONObject result = json.optJSONObject(StringDecryptor.decrypt(15073));
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(15074));
            // An absent or empty extensions array leaves extensions as it was, which is null on a
            // new object.
            if (array != null && array.length() > 0) {
                this.extensions = new ExtensionInfo[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject edata = array.getJSONObject(i);
                    this.extensions[i] = new ExtensionInfo().fromJson(edata);
                }
            }
            if (result != null) {
                // cases are RequestType ordinals
                switch (type.ordinal()) {
                    case 0:
                        payload = new AuthenticatorList().fromJson(result);
                        break;
                    case 1:
                        payload = new ChallengePair().fromJson(result);
                        break;
                    case 2:
                        payload = new StringPairMessage().fromJson(result);
                        break;
                    case 3:
                        // Ordinal 3 always clears the payload; any ordinal above 4 leaves it
                        // unchanged.
                        payload = null;
                        break;
                    case 4:
                        payload = new RegistrationList().fromJson(result);
                        break;
                }
            }
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ErrorCode getErrorCode () {
        ErrorCode errorCode = ErrorCode.UNKNOWN;

        // Only statuses 0 and 3 have their own codes; 1, 2 and any other value give UNKNOWN.
        switch (status) {
            case 0:
                /**
                 * Success.
                 */
                errorCode = ErrorCode.NO_ERROR;
                break;
            case 3:
                /**
                 * User cancelled
                 */
                errorCode = ErrorCode.USER_CANCELLED;
                break;
        }

        return errorCode;
    }

    public JSONObject toJson(RequestType type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecryptor.decrypt(15075), status);
            JSONObject payloadObject = null;
            // Without a type, or with a null payload, no payload entry is written at all.
            if (payload != null && type != null) {
                payloadObject = new JSONObject();
                // cases are RequestType ordinals
                switch (type.ordinal()) {
                    // A payload that is not the class expected for the ordinal throws
                    // ClassCastException, and the catch returns null.
                    case 0:
                        AuthenticatorList list = (AuthenticatorList) payload;
                        payloadObject = list.toJson();
                        break;
                    case 1:
                        ChallengePair pair = (ChallengePair) payload;
                        payloadObject = pair.toJson();
                        break;
                    case 2:
                        StringPairMessage pair2 = (StringPairMessage) payload;
                        payloadObject = pair2.toJson();
                        break;
                    case 4:
                        RegistrationList rlist = (RegistrationList) payload;
                        payloadObject = rlist.toJson();
                        break;
                }
                // For ordinal 3 or any ordinal above 4, payloadObject stays the empty object
                // created above, so an empty entry is still written.
                jsonObject.put(StringDecryptor.decrypt(15076), payloadObject);
            }
            if (extensions != null) {
                JSONArray earray = new JSONArray ();
                for (ExtensionInfo eInfo: extensions) {
                    earray.put(eInfo.toJson());
                }
                jsonObject.put(StringDecryptor.decrypt(15077), earray);
            }

            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setStatus (short coreStatus) {
        // Core codes 0, 1 and 2 keep their value, 3 becomes 2, 5 becomes 3, and 4, 6, 7 and
        // anything else become 1; a core 5 therefore reads back as USER_CANCELLED through
        // getErrorCode.
        switch (coreStatus) {
            case 0:
                /**
                 * Success.
                 */
                status = 0;
                break;
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 2;
                break;
            case 4:
                status = 1;
                break;
            case 5:
                /**
                 * User cancelled
                 */
                status = 3;
                break;
            case 6:
                status = 1;
                break;
            case 7:
                status = 1;
                break;
            default:
                status = 1;
                break;
        }
    }

}
