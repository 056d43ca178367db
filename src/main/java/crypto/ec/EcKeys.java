/*
 * Generates elliptic-curve key pairs and parses X.509 public and PKCS#8 private encodings back
 * into JCA keys. It also encodes a public key as a raw uncompressed point. The static block adds a
 * BouncyCastle provider to Security before any method runs. generateKeyPair and parsePublicKey
 * look up the algorithm and provider by name, while parsePrivateKey passes a provider instance
 * directly.
 */
package crypto.ec;

import com.galtenex.fido.uaf.core.util.SecureRandomFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.logging.Logger;

import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.BigIntegers;

import app.keyboard.StringDecryptor;

/**
 * Key Parser and Generator Helper
 *
 */

public class EcKeys {

  static {
    Logger.getLogger(EcKeys.class.getName());
    // If a provider with the same name is already installed, addProvider leaves the list
    // unchanged, so loading EcSigner or SignatureEncoder too does not add a second copy.
    Security.addProvider(new BouncyCastleProvider());
  }

  /**
   * Generate EC Key Pair
   *
   * @return keypair ec key pair
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws InvalidAlgorithmParameterException
   */
  public static KeyPair generateKeyPair()
    throws NoSuchAlgorithmException,
      NoSuchProviderException,
      InvalidAlgorithmParameterException {

    ECGenParameterSpec ecGenSpec = new ECGenParameterSpec(
      StringDecryptor.decrypt(5593)
    );
    KeyPairGenerator keyGen = KeyPairGenerator.getInstance(
      StringDecryptor.decrypt(5594),
      StringDecryptor.decrypt(5595)
    );
    SecureRandom random = SecureRandomFactory.newSecureRandom();
    // initialize throws InvalidAlgorithmParameterException if the provider does not know the curve
    // named in ecGenSpec.
    keyGen.initialize(ecGenSpec, random);
    KeyPair keyPair = keyGen.generateKeyPair();
    return keyPair;
  }

  /**
   * Parse Public Key
   *
   * @param encodedPublicKey
   * @return publicKey Public key
   * @throws NoSuchProviderException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   */
  public static PublicKey parsePublicKey(byte[] encodedPublicKey)
    throws InvalidKeySpecException,
      NoSuchAlgorithmException,
      NoSuchProviderException {

    KeyFactory keyFactory = KeyFactory.getInstance(
      StringDecryptor.decrypt(5597),
      StringDecryptor.decrypt(5598)
    );
    // Expects a DER SubjectPublicKeyInfo encoding; other input fails with InvalidKeySpecException.
    PublicKey publicKey = keyFactory.generatePublic(
      new X509EncodedKeySpec(encodedPublicKey)
    );
    return publicKey;
  }

  /**
   * Encode EC Public Key
   *
   * @param publicKey
   * @return encodedPublicKey Encoded Key
   * @throws IOException
   */
  public static byte[] encodePublicKey(ECPublicKey publicKey)
    throws IOException {
    // Capacity 65 is 1 format byte plus a 32-byte X and a 32-byte Y.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(65);
    bos.write(0x04); // non-compressed point format byte
    // Each coordinate takes exactly 32 bytes, so a small coordinate still fills its slot and the
    // output length stays fixed.
    bos.write(toUnsignedBytes(publicKey.getQ().getX().toBigInteger()));
    bos.write(toUnsignedBytes(publicKey.getQ().getY().toBigInteger()));
    return bos.toByteArray();
  }

  /**
   * asUnsignedByteArray drops the extra sign byte BigInteger adds when the top bit is set. For
   * example, a 31-byte value gets one leading zero. A value needing more than 32 bytes makes it
   * throw IllegalArgumentException.
   */
  public static byte[] toUnsignedBytes(BigInteger value) {
    // 32 bytes, left-padded with zeros
    return BigIntegers.asUnsignedByteArray(32, value);
  }

  /**
   * Parse Private Key
   *
   * @param encodedPrivateKey
   * @return privateKey Private Key
   * @throws NoSuchProviderException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   */
  public static PrivateKey parsePrivateKey(byte[] encodedPrivateKey)
    throws InvalidKeySpecException,
      NoSuchAlgorithmException,
      NoSuchProviderException {

    PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(
      encodedPrivateKey
    );
    // The provider instance is passed directly, so this lookup does not depend on the registration
    // in the static block.
    Provider bcProvider = new BouncyCastleProvider();
    KeyFactory keyFactory = KeyFactory.getInstance(
      StringDecryptor.decrypt(5596),
      bcProvider
    );
    PrivateKey privateKey = keyFactory.generatePrivate(encodedKeySpec);
    return privateKey;
  }
}
