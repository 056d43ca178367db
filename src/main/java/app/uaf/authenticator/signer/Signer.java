package app.uaf.authenticator.signer;

import com.galtenex.fido.uaf.rpclient.session.AuthSession;

import crypto.ec.EcSigner;
import crypto.ec.SignatureEncoder;

/**
 * Signs a digest with the private key of the session's key pair and returns the raw r and s
 * values, 32 bytes each.
 */
public class Signer {

    private AuthSession session;

    public Signer(AuthSession session) {
        this.session = session;
    }

    public byte[] sign(byte[] digest) throws Exception {
        return SignatureEncoder.encodeSignature(EcSigner.sign(session.getKeyPair().getPrivate(), digest));
    }
}
