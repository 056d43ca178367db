/*
 * Builds the client message JSON from appId, username, channelBinding and a nested ClientData, and
 * encodes it the same way ClientData.toString does. Unlike ClientData, each of the three string
 * keys is always written, using the string returned by StringDecryptor.decrypt(15245) in place of
 * a null field. The clientData key is written only when that field is set.
 */
package com.galtenex.fido.uaf.core.msg;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import util.callback.Callback2;
import com.galtenex.fido.uaf.core.util.Base64Codec;
import app.keyboard.StringDecryptor;

public class ClientMessage implements Callback2<ClientMessage> {

    private String encodedData; // JSON text used by the last toString() call
    public String appId;
    public String username;
    public String channelBinding;
    public ClientData clientData;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Each of the three keys uses the same fallback string when its field is null, so the
            // output always contains all three.
            if (appId != null) {
                json.put(StringDecryptor.decrypt(15244), appId);
            } else {
                json.put(StringDecryptor.decrypt(15244), StringDecryptor.decrypt(15245));
            }
            if (username != null) {
                json.put(StringDecryptor.decrypt(15246), username.toString());
            } else {
                json.put(StringDecryptor.decrypt(15246), StringDecryptor.decrypt(15245));
            }
            if (channelBinding != null) {
                json.put(StringDecryptor.decrypt(15247), channelBinding);
            } else {
                json.put(StringDecryptor.decrypt(15247), StringDecryptor.decrypt(15245));
            }
            if (clientData != null) {
                // The nested value is the ClientData JSON object itself, not its Base64 string
                // form.
                json.put(StringDecryptor.decrypt(15248), clientData.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        try {
            // encodedData keeps the escaped JSON text, and the returned value is the URL-safe
            // Base64 of its bytes; an unsupported charset gives null.
            encodedData = Base64Codec.removeEscapes(toJson().toString());
            return Base64Codec.encodeUrlSafe(encodedData.getBytes(StringDecryptor.decrypt(15249)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
