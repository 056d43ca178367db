/*
 * Handles a Register request for the given facet. After the key id and version 1.0 checks, it
 * builds a CryptoBundle from the TransactionInfo payload's text, checksum and format, plus a
 * device hash computed from the text, and passes it to AuthClient.doRegistration. On record type 0
 * it returns the base64url key id in a ChallengePair. It also stores the record's payload and a
 * base64url digest of it in UafPreferences and adds that digest under uafClient.getAaid() to the
 * PreferenceStore cache. Any exception resets the Response to status 1 with no payload.
 */
package app.uaf.client;

import android.content.Context;
import android.util.Log;

import app.hash.Digests;
import app.keyboard.StringDecryptor;
import app.uaf.client.keys.AuthClient;
import app.uaf.client.message.ChallengePair;
import app.uaf.client.message.TransactionInfo;

import com.galtenex.fido.uaf.core.Record;
import com.galtenex.fido.uaf.core.msg.Version;
import com.galtenex.fido.uaf.core.util.Base64Helper;
import com.galtenex.fido.uaf.rpclient.security.DeviceIdGenerator;
import com.galtenex.fido.uaf.rpclient.error.FidoException;
import com.galtenex.fido.uaf.rpclient.session.AuthSession;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;
import com.galtenex.fido.uaf.utils.codec.text.StringCodec;

class RegisterHandler {

    private AuthSession client;
    final String TAG = StringDecryptor.decrypt(15041);

    Context context;

    public RegisterHandler(Context context, AuthSession client) {
        // persist whatever is needed
        this.client = client;
        this.context = context;
    }

    public Response handle(RequestMessage req, String facet) {
        Response resp = new Response();
        resp.setStatus ((short) 1);
        TransactionInfo message = null;

        try {
            AuthClient uafClient = new AuthClient(context);

            // check cached version
            byte keyId = uafClient.getVersion();

            if (req.getKeyId() != keyId) {
                throw new FidoException(StringDecryptor.decrypt(15049));
            }

            // check version
            Version uafProtocolVersion =  req.getHeader();

            if (uafProtocolVersion ==null || !uafProtocolVersion.matches(new Version (1,0))) {
                throw new FidoException(StringDecryptor.decrypt(15043) + uafProtocolVersion);
            }

            // obtain the message from request
            message = (TransactionInfo)req.getPayload();

            // what to send as signed blobs
            CryptoBundle cryptoBundle = new CryptoBundle();
            req.getKeyId();
            // getBytes() with no argument uses the platform's default charset, and so does new
            // String(record.payload) below.
            cryptoBundle.signature = message.getText().getBytes();
            cryptoBundle.publicKey = message.getChecksum().getBytes();
            cryptoBundle.keyHandle = message.getFormat().getBytes();

            message.getLength();

            DeviceIdGenerator diGen = new DeviceIdGenerator(context);
            byte [] deviceId = diGen.computeDeviceHash (message.getText());
            cryptoBundle.challenge = deviceId;

            Record record = uafClient.doRegistration(cryptoBundle, client, facet);
            // Response.setStatus maps the raw record type (3 becomes 2, for example), while the
            // branch below tests the raw value.
            resp.setStatus(record.type);

            if (record.type == 0) {
                // success
                String keyIdString = Base64Helper.encodeUrlSafe(record.keyId);

                resp.setPayload(new ChallengePair(keyIdString,
                        StringDecryptor.decrypt(15044)));

                // store the payload and a hash of it
                if (record.payload == null) {
                    // The catch discards the ChallengePair set just above and returns status 1
                    // with a null payload.
                    throw new FidoException(StringDecryptor.decrypt(15048));
                }

                byte [] payload = Digests.digestString(new String(record.payload)) ;
                // Both preference writes come before addRegistration, so if that call throws, the
                // catch reports failure but the stored values remain.
                UafPreferences.setString(StringDecryptor.decrypt(15045),
                        StringCodec.encode(record.payload));

                String payloadHash = Base64Helper.encodeUrlSafe(payload);
                UafPreferences.setString(StringDecryptor.decrypt(15046), payloadHash);
                // The payload hash is the key id doRegistration derives.
                PreferenceStore.getUafCache().addRegistration(uafClient.getAaid(), payloadHash);

                Log.d(TAG,StringDecryptor.decrypt(15042) + message.getText() + StringDecryptor.decrypt(15047) + payloadHash);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The catch clears status and payload here because setStatus(record.type) may already
            // have recorded success before a later step threw.
            resp.setStatus ((short) 1);
            resp.setPayload(null);
        }

        return resp;
    }
}
