/*
 * Signs a message with ECDSA over a named curve using the lightweight signer API. It also runs two
 * session flows that read two preference values and Base64-decode the second into a string. That
 * string is hashed into a device id with DeviceIdGenerator, and the result goes to
 * RegistrationData.parse. authenticate returns the parsed data, while verify reports only whether
 * it was non-null.
 */
package crypto.ec;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;

import org.spongycastle.asn1.sec.SECNamedCurves;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.signers.ECDSASigner;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import com.galtenex.fido.uaf.rpclient.security.DeviceIdGenerator;
import com.galtenex.fido.uaf.rpclient.security.RegistrationData;
import com.galtenex.fido.uaf.rpclient.session.AuthSession;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;

import app.keyboard.StringDecryptor;

/**
 * Elliptic Curve Signing Helper
 *
 */

public class EcSigner {

	/**
	 * BouncyCastle provider
	 */
	private static final Provider provider = new BouncyCastleProvider();

	/**
	 * Add BouncyCastle provider to Security
	 */
	static {
		// Adds the shared provider instance once per class load; a provider already installed
		// under the same name is left in place.
		Security.addProvider(provider);
	}

	/**
	 * Build the nonce from the current time
	 */
	public EcSigner() {
		final long now = System.currentTimeMillis();
		new StringBuilder(StringDecryptor.decrypt(5672)).append(now).toString();
		StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(5673));
		// nonce holds the string from StringDecryptor.decrypt(5673) followed by the decimal
		// millisecond count.
		nonce = sb.append(now).toString();
	}

	/**
	 * Nonce
	 */
	public String nonce;

	/**
	 * Signs the message with the EC private key
	 * 
	 * @param ecPrivatekey
	 * @param message
	 * @return r s Array
	 */
	public static BigInteger[] sign(PrivateKey ecPrivatekey, byte[] message) {

		// Curve parameters are looked up on every call rather than cached.
		X9ECParameters curve = SECNamedCurves.getByName(StringDecryptor.decrypt(5676));
		ECDomainParameters DOMAIN_PARAMS = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(),
				curve.getH());

		// A null key raises IllegalStateException here instead of a NullPointerException in the
		// cast below.
		if (ecPrivatekey == null) {
			throw new IllegalStateException(StringDecryptor.decrypt(5677));
		}

		ECDSASigner signer = new ECDSASigner();
		// Only the scalar S is taken from the key. The key must be a
		// java.security.interfaces.ECPrivateKey, or the cast throws ClassCastException, and it
		// must belong to the curve named above, since its own domain parameters are ignored.
		ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(((ECPrivateKey) ecPrivatekey).getS(),
				DOMAIN_PARAMS);
		signer.init(true, privateKey);

		// Returns {r, s}. The message is signed as given, with no hashing in this method.
		return signer.generateSignature(message);
	}

	/**
	 * Authenticate
	 * 
	 * @param session
	 * @return Registration Data
	 * @throws Exception
	 */
	public static RegistrationData authenticate(final AuthSession session) throws Exception {

		final UafPreferences prefs = session.getUiHandler();

		final String facetID = prefs.getPref(StringDecryptor.decrypt(5678));
		final String signature = prefs.getPref(StringDecryptor.decrypt(5679));

		final RegistrationData reg = new RegistrationData();
		final DeviceIdGenerator g = new DeviceIdGenerator(session.context);

		// new String decodes the bytes with the platform default charset before hashing. A null
		// preference makes decodeString fail with a NullPointerException.
		final byte[] deviceId = g.computeDeviceHash(new String(app.util.Base64Codec.decodeString(signature)));
		return reg.parse(session.context, facetID, deviceId, session);
	}

	/**
	 * Verify
	 * 
	 * @param session
	 * @return verify result
	 * @throws Exception
	 */
	public static boolean verify(final AuthSession session) throws Exception {

		final UafPreferences prefs = session.getUiHandler();

		final String facetID = prefs.getPref(StringDecryptor.decrypt(5674));
		final String signature = prefs.getPref(StringDecryptor.decrypt(5675));

		final RegistrationData reg = new RegistrationData();
		final DeviceIdGenerator g = new DeviceIdGenerator(session.context);

		final byte[] did = g.computeDeviceHash(new String(app.util.Base64Codec.decodeString(signature)));
		// Repeats authenticate's steps with different preference keys and reduces the parse result
		// to a null check.
		boolean t = reg.parse(session.context, facetID, did, session) != null;
		return t;
	}
}
