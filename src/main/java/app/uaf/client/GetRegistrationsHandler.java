/*
 * Handles a GetRegistrations request. After checking the key id against AuthClient.getVersion()
 * and requiring version 1.0, it reads every registration from the PreferenceStore cache and
 * returns them as a RegistrationList with status 0. The request carries no payload, so nothing
 * else is read from it.
 */
package app.uaf.client;

import android.content.Context;

import app.keyboard.StringDecryptor;
import app.uaf.client.keys.AuthClient;
import app.uaf.client.message.AuthenticatorIdList;
import app.uaf.client.message.RegistrationList;

import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.core.db.RegistrationStore;
import com.galtenex.fido.uaf.rpclient.error.FidoException;

class GetRegistrationsHandler {

    Context context;

    public GetRegistrationsHandler(Context context) {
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
                throw new FidoException(StringDecryptor.decrypt(15067));
            }

            // check version
            Version uafProtocolVersion =  req.getHeader();

            if (uafProtocolVersion ==null || !uafProtocolVersion.matches(new Version (1,0))) {
                throw new FidoException(StringDecryptor.decrypt(15066) + uafProtocolVersion);
            }

            // no message - let's fetch the list of registrations
            RegistrationStore store = PreferenceStore.getUafCache();

            AuthenticatorIdList[] list = store.getRegistrations();

            // and provide in the resp
            RegistrationList registrationList = new RegistrationList(list);
            resp.setPayload(registrationList);

            // This is reached only if nothing above threw; otherwise the status stays 1.
            resp.setStatus ((short) 0);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }
}
