package crypto.ec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.BigIntegers;

/**
 * Signature Encoder Helper
 *
 */

public class SignatureEncoder {

	/* Adds BC as a security provider */
	static {
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * Encode the signature
	 * 
	 * @param sig
	 * @return encoded signature
	 * @throws IOException
	 */
	public static byte[] encodeSignature(BigInteger[] sig) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(64);

		/** Concatenate R value + S value */
		byte[] r = toUnsignedBytes(sig[0]);
		byte[] s = toUnsignedBytes(sig[1]);

		bos.write(r);
		bos.write(s);
		return bos.toByteArray();
	}

	/**
	 * Unsigned bytes, left-padded with zeros to 32
	 * 
	 * @param value
	 * @return unsigned bytes
	 */
	public static byte[] toUnsignedBytes(BigInteger value) {
		return BigIntegers.asUnsignedByteArray(32, value);
	}
}
