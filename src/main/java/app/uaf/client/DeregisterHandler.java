/*
 * Handles a Deregister request. It runs the same key id and version 1.0 checks as the other
 * handlers, then decodes a value stored in UafPreferences into a Challenge and passes it to
 * AuthClient.queryAuthenticator. Only when that stored value exists and the returned ProtocolFlags
 * have keyLength 0 does it delete the stored preference and the registration named by the
 * message's value from the PreferenceStore cache.
 */
package app.uaf.client;

import android.content.Context;
import android.util.Log;

import app.keyboard.StringDecryptor;
import app.uaf.client.keys.AuthClient;
import app.uaf.client.message.KeyValueMessage;

import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.rpclient.security.DeviceIdGenerator;
import com.galtenex.fido.uaf.rpclient.error.FidoException;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;
import com.galtenex.fido.uaf.utils.codec.text.StringCodec;

class DeregisterHandler {

    Context context;
    final String TAG = StringDecryptor.decrypt(15007);

    public DeregisterHandler(Context context) {
        // persist whatever is needed
        this.context = context;
    }

    public Response handle(RequestMessage req) {
        Response resp = new Response();
        resp.setStatus ((short) 1);

        try {
            AuthClient uafClient = new AuthClient(context);

            // check cached version
            byte keyId = uafClient.getVersion();

            if (req.getKeyId() != keyId) {
                throw new FidoException(StringDecryptor.decrypt(15012));
            }

            // check version
            Version uafProtocolVersion =  req.getHeader();

            if (uafProtocolVersion ==null || !uafProtocolVersion.matches(new Version (1,0))) {
                throw new FidoException(StringDecryptor.decrypt(15010) + uafProtocolVersion);
            }

            // obtain the message from request
            KeyValueMessage message = (KeyValueMessage) req.getPayload();

            Challenge uafChallenge = new Challenge();

            int requestKeyId = req.keyId;
            message.key.getBytes();

            uafChallenge.data = StringCodec.decode(UafPreferences.getDefaultString(StringDecryptor.decrypt(15011)));

            DeviceIdGenerator diGen = new DeviceIdGenerator(context);
            diGen.computeDeviceHash(message.key);

            // With nothing stored there is nothing to deregister, so the Response keeps status 1
            // and the authenticator is never queried.
            if (uafChallenge.data == null) {
                Log.w(TAG, StringDecryptor.decrypt(15009) + message.value.toString());
                return resp;
            }

            // Status 0 only once the registration was found and deleted.
            ProtocolFlags packet = uafClient.queryAuthenticator(uafChallenge);

            if (packet.keyLength != 0) {
                Log.w(TAG, StringDecryptor.decrypt(15008) + message.value.toString());
                return resp;
            }

            // The preference is removed before the cache entry, so if removeRegistration throws,
            // the preference is already gone while the status stays 1.
            UafPreferences.remove(StringDecryptor.decrypt(15011));
            PreferenceStore.getUafCache().removeRegistration(message.value);
            resp.setStatus ((short) 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }

}
