/*
 * Parses an authentication request message into header, username, policy and optional extensions,
 * in three stages that each throw FidoException when a check fails. The catch block of each stage
 * prints the stack trace and makes parse return null, so a null result means some check failed,
 * while fields set by earlier stages stay on the object. JSONException thrown by getJSONObject or
 * getString is not caught here and reaches the caller through the throws clause.
 */
package com.galtenex.fido.uaf.core.msg;

import com.galtenex.fido.uaf.rpclient.error.FidoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import app.keyboard.StringDecryptor;

public class AuthRequest implements Callback2<AuthRequest> {

    public RequestHeader header;
    public String username;
    public Policy2 policy;
    public Response[] extensions;

    public AuthRequest parse(JSONObject msg) throws JSONException {

        try {
            // A missing header key throws JSONException, which escapes parse instead of producing
            // a null result.
            JSONObject hdr = msg.getJSONObject(StringDecryptor.decrypt(11929));
            header = new RequestHeader().fromJson(hdr);
            if (header == null) {
                throw new FidoException(StringDecryptor.decrypt(11935));
            }
            // Only an Auth operation is accepted; any other operation is rejected, and the
            // rejected value is appended to the message.
            if (header.operation != Operation.Auth) {
                throw new FidoException(StringDecryptor.decrypt(11928) + header.operation);
            }
        } catch (FidoException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // The username must be present and non-empty; both cases throw with the same message.
            if (!msg.has(StringDecryptor.decrypt(11925))) {
                throw new FidoException(StringDecryptor.decrypt(11930));
            }
            String value = msg.getString(StringDecryptor.decrypt(11925));
            if (value == null || value.isEmpty()) {
                throw new FidoException(StringDecryptor.decrypt(11930));
            }
            // The length must be between 8 and 64 inclusive: a value of length 7 or 65 is
            // rejected, with the length appended to the message.
            if (value.length() < 8 || value.length() > 64) {
                throw new FidoException(StringDecryptor.decrypt(11927) + value.length());
            }
            username = value;
        } catch (FidoException e) {
            e.printStackTrace();
            return null;
        }

        try {
            if (!msg.has(StringDecryptor.decrypt(11926))) {
                throw new FidoException(StringDecryptor.decrypt(11931));
            }
            // The policy value is first read as a string and compared with two rejected values
            // before it is read again as an object.
            String policy = msg.getString(StringDecryptor.decrypt(11926));
            if (policy == null || policy.isEmpty() ||
                    policy.equals(StringDecryptor.decrypt(11932)) ||
                    policy.equals(StringDecryptor.decrypt(11933))) {
                throw new FidoException(StringDecryptor.decrypt(11931));
            }
            // getJSONObject throws JSONException when the value is not an object, and that
            // exception propagates to the caller.
            JSONObject authpolicy = msg.getJSONObject(StringDecryptor.decrypt(11926));
            this.policy = new Policy2().fromJson(authpolicy);
            // A null result from Policy2.fromJson is treated as an invalid policy.
            if (this.policy == null) {
                throw new FidoException(StringDecryptor.decrypt(11931));
            }

            // Extensions are optional; a missing or empty array leaves the extensions field unset.
            JSONArray ext = msg.optJSONArray(StringDecryptor.decrypt(11934));
            if (ext != null && ext.length() > 0) {
                extensions = new Response[ext.length()];
                for (int i = 0; i < ext.length(); i++) {
                    // Each element must be a JSON object, because getJSONObject throws
                    // JSONException for any other value.
                    JSONObject obj = ext.getJSONObject(i);
                    if (obj != null) {
                        extensions[i] = new Response().fromJson(ext.getJSONObject(i));
                    }
                }
            }
        } catch (FidoException e) {
            e.printStackTrace();
            return null;
        }
        return this;
    }
}
