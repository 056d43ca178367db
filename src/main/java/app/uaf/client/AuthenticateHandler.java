/*
 * Handles an Authenticate request. It checks the request's key id against AuthClient.getVersion()
 * and requires protocol version 1.0. It then puts the facet id, a challenge decoded from the first
 * extension and a value stored in UafPreferences into a SignedBlobs bundle, which
 * AuthClient.doAuthentication processes with the AuthSession given at construction. The returned
 * Packet's kind becomes the Response status through Response.setStatus, and on success the Packet
 * body is returned base64url-encoded in a StringPairMessage.
 */
package app.uaf.client;

import android.content.Context;

import app.keyboard.StringDecryptor;
import app.uaf.client.message.DeregisterRequest;
import app.uaf.client.message.StringPairMessage;
import app.uaf.client.keys.AuthClient;

import com.galtenex.fido.uaf.core.Packet;
import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.core.util.Base64Helper;
import com.galtenex.fido.uaf.rpclient.security.DeviceIdGenerator;
import com.galtenex.fido.uaf.rpclient.error.FidoException;
import com.galtenex.fido.uaf.rpclient.session.AuthSession;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;
import com.galtenex.fido.uaf.utils.codec.text.StringCodec;

import java.util.ArrayList;

class AuthenticateHandler {

    Context context;
    AuthSession client;

    public AuthenticateHandler(Context context, AuthSession client) {
        // persist whatever is needed
        this.context = context;
        this.client = client;
    }

    public Response handle(RequestMessage req) {
        Response resp = new Response();
        // Starts as failure, so every exception caught below, including a failed key id or version
        // check, returns status 1.
        resp.setStatus ((short) 1);

        try {
            AuthClient uafClient = new AuthClient(context);

            // check cached version
            byte keyId = uafClient.getVersion();

            // req.getKeyId() is an int that RequestMessage.fromJson narrowed through a byte, so it
            // compares with the sign-extended byte from getVersion().
            if (req.getKeyId() != keyId) {
                throw new FidoException(StringDecryptor.decrypt(15017));
            }

            // check version
            Version uafProtocolVersion =  req.getHeader();

            // A null header fails before matches() is called, and string concatenation then ends
            // the message with "null".
            if (uafProtocolVersion ==null || !uafProtocolVersion.matches(new Version (1,0))) {
                throw new FidoException(StringDecryptor.decrypt(15013) + uafProtocolVersion);
            }

            // obtain the message from request
            DeregisterRequest message = (DeregisterRequest)req.getPayload();

            // take the data of the first extension, if any
            com.galtenex.fido.uaf.core.msg.Response[] extensions = message.getExtensions();
            byte [] challenge = null;
            // With no extensions the challenge stays null and is still placed in the bundle's
            // payload.
            if (extensions != null && extensions.length > 0) {
                String extData = extensions[0].message;
                challenge = Base64Helper.decodeUrlSafe(extData);
            }

            ArrayList<byte[]> storedValues = new ArrayList<byte[]>();
            byte [] storedValue = StringCodec.decode(UafPreferences.getDefaultString(StringDecryptor.decrypt(15014)));
            storedValues.add(storedValue);


            // what to send as signed blobs
            SignedBlobs cryptoBundle = new SignedBlobs();
            req.getKeyId();
            message.getAppId().getBytes();
            cryptoBundle.header = message.getFacetId().getBytes();
            cryptoBundle.payload = challenge;
            DeviceIdGenerator diGen = new DeviceIdGenerator(context);
            diGen.computeDeviceHash (message.getAppId());
            cryptoBundle.chain = storedValues;

            Packet packet = uafClient.doAuthentication(cryptoBundle, client);
            // setStatus maps the raw kind, so kind 5 becomes status 3, while the test below uses
            // the raw kind; only kind 0 produces a payload.
            resp.setStatus(packet.kind);

            if (packet.kind == 0) {
                // success
                if (packet.body == null) {
                    // setStatus(0) has just marked success, so the status is forced back to 1
                    // before the throw reaches the catch.
                    resp.setStatus((short) 1);
                    throw new FidoException(StringDecryptor.decrypt(15016));
                }

                String assertion =
                        Base64Helper.encodeUrlSafe(packet.body);
                resp.setPayload(new StringPairMessage(
                        assertion, StringDecryptor.decrypt(15015)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }
}
