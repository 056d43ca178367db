/*
 * Builds the single-entry authenticator list reported to callers. It asks AuthClient for the
 * policy-derived KeyData and copies those fields, plus the client's getters, into one
 * AuthenticatorInfo. loadResult then wraps that entry in a Response with code 0.
 */
package app.uaf.client.keys;

import android.content.Context;

import app.uaf.client.Response;
import app.uaf.client.message.AuthenticatorInfo;
import app.uaf.client.message.AuthenticatorList;

import com.galtenex.fido.uaf.core.msg.Version;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public class KeyDataLoader {
    Context context;

    public KeyDataLoader(Context ctx) {
        this.context = ctx;
    }

    /**
     * The Response gets a list only when the code is 0 and slot 0 was filled; otherwise its list
     * is null.
     */
    public Response loadResult() throws Exception {
        AuthenticatorInfo[] infos = new AuthenticatorInfo[1];
        int result = fillKeyInfo(infos);
        Response resp = result == 0 && infos[0] != null ? new Response(result, new AuthenticatorList(infos), null) : new Response(result, null, null);
        return resp;
    }

    /**
     * Returns 0 whenever it returns normally, and exceptions from hasStoredKey propagate. Field
     * names do not line up: header.keyLength (the policy timeout) becomes keyProtection, and
     * header.counter becomes assertionScheme.
     */
    private int fillKeyInfo(AuthenticatorInfo[] infos) throws IOException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        AuthClient client = new AuthClient(this.context);
        KeyData keyData = client.buildKeyData();

        AuthenticatorInfo info = new AuthenticatorInfo();
        // Reads records[0] directly, so if buildKeyData left that slot null, a
        // NullPointerException propagates out of loadResult.
        info.version = keyData.records[0].version;
        info.assertions = new Version[]{new Version(1, 0)};
        info.userVerified = client.hasStoredKey();
        info.userPresent = client.isSecureHardware();
        info.aaid = client.getAaid();
        info.description = new String(keyData.records[0].aaid);
        info.keyProtection = keyData.records[0].header.keyLength;
        info.authenticationAlgorithms = keyData.records[0].counters;
        info.assertionScheme = keyData.records[0].header.counter;
        info.attachmentHint = keyData.records[0].header.scheme;
        info.transactionConfirmation = keyData.records[0].header.algorithm;
        info.cryptoStrength = client.getCounter();
        info.secureHardware = client.getFinished();
        // Tests bit 0x2 of header.flags: flags 3 gives 3 & 2 = 2, so true, and flags 0 gives
        // false.
        info.isRoaming = (keyData.records[0].header.flags & 2) != 0;
        info.supportedExtensions = new String[0];
        info.attestationType = keyData.records[0].header.format;
        info.attestationCertificate = new String(keyData.records[0].keyHandle);
        info.icon = client.getUafAlias();
        info.authenticatorName = client.getAuthTag();
        info.vendorInfo = client.getDeviceInfo();
        infos[0] = info;
        return 0;
    }
}
