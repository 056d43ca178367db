/*
 * Wraps Android Keystore and password-based ciphers for encrypting, decrypting and verifying data,
 * plus device checks for fingerprint hardware, hardware-backed keys and emulator builds. Keystore
 * keys are created by alias in createKeystoreKey or createAesKey and later looked up by the same
 * alias in decryptWithKeystore, isKeyValid and isHardwareBackedKey. Password paths turn an alias
 * and a salt string into a key, either through deriveKey or inline with 10000 iterations. Failures
 * in the crypto paths are rethrown as an Exception whose message is a Gson JSON of CallSiteInfo
 * holding the cause text and a negative code. The static logger is shared by all methods and set
 * lazily by initLogger.
 */
package com.galtenex.vccard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;

import com.google.gson.Gson;
import com.galtenex.vccard.algorithm.CryptoHelper;
import com.galtenex.vccard.algorithm.EncodingUtils;
import com.galtenex.yessafe.log4j.LogFactory;
import com.galtenex.yessafe.log4j.LogUtils;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.RSAKey;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class CryptoUtils {
    public static final String TAG = null;
    /**
     * Shared by every method and filled once by initLogger, so methods that log without calling
     * initLogger first need an earlier caller to have set it.
     */
    static LogFactory logger;

    static {
        StringDecryptor.register(CryptoUtils.class, 920);
        String[] names = new String[1];
        names[0] = StringDecryptor.decrypt(2411);
    }

    /**
     * Decrypts data with the secret key stored under aliasName, using the caller's IV. The IV must
     * be the one the cipher produced at encryption, such as the value encryptAndStoreIv keeps in
     * shared preferences, decoded back to bytes.
     */
    public static byte[] decryptWithKeystore(byte[] data, byte[] IV, String aliasName) throws Exception {
        byte[] decodedData = null;
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            KeyStore keyStore = KeyStore.getInstance(StringDecryptor.decrypt(2448));
            keyStore.load(null);
            // A missing alias yields a null entry, and the resulting exception lands in the catch
            // below like any other failure.
            SecretKey mySecretKey = ((KeyStore.SecretKeyEntry) keyStore.getEntry(aliasName, null)).getSecretKey();
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(2449));
            cipher.init(Cipher.DECRYPT_MODE, mySecretKey, ivParameterSpec);
            decodedData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a wrong IV or key, becomes one JSON-message Exception with
            // code -10001, so callers must parse the message rather than catch specific types.
            throw new Exception(new Gson().toJson(new CallSiteInfo(e.getMessage() + StringDecryptor.decrypt(2450), -10001)));
        }
        return decodedData;
    }

    /**
     * Produces a string from 32 random bytes (256 bits) of SecureRandom output; if anything
     * throws, it returns a fixed fallback string instead of failing.
     */
    public static String randomHexKey() throws Exception {
        String hexKey = null;
        try {
            SecureRandom random = new SecureRandom();
            byte[] buf = new byte[32];
            random.nextBytes(buf);
            hexKey = StringUtils.bytesToHexString(buf);
        } catch (Exception e) {
            e.printStackTrace();
            hexKey = StringDecryptor.decrypt(2451);
        }
        return hexKey;
    }

    /**
     * Checks markers in a fixed order and returns the code of the first one found, so content
     * holding several markers gets the earliest match. The fourth marker and the no-match case
     * both return 0. A null argument throws.
     */
    public static int detectKeyType(String jwkContent) {
        if (jwkContent.contains(StringDecryptor.decrypt(2458))) {
            return 1;
        }
        if (jwkContent.contains(StringDecryptor.decrypt(2459))) {
            return 2;
        }
        if (jwkContent.contains(StringDecryptor.decrypt(2460))) {
            return 3;
        }
        if (jwkContent.contains(StringDecryptor.decrypt(2461))) {
            return 0;
        }
        if (jwkContent.contains(StringDecryptor.decrypt(2462))) {
            return 4;
        }
        return 0;
    }

    public static PublicKey parsePublicKey(String keyContent) throws Exception {
        try {
            // the required JWK members must be present before parsing
            JSONObject jObject = new JSONObject(keyContent);
            jObject.getString(StringDecryptor.decrypt(2473)).toString();
            jObject.getString(StringDecryptor.decrypt(2474)).toString();
            jObject.getString(StringDecryptor.decrypt(2475));
            jObject.getString(StringDecryptor.decrypt(2476));
            JWK jwk = JWK.parse(keyContent);
            // The cast accepts only RSA keys; any other JWK type throws ClassCastException, which
            // the catch rethrows unchanged.
            return ((RSAKey) jwk).toPublicKey();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Lazy, unsynchronised set-up: the first context passed decides the logger, and later calls
     * keep it.
     */
    public static void initLogger(Context context) {
        if (logger == null) {
            logger = LogUtils.getInstall(context);
        }
    }

    /**
     * Generates a 256-bit keystore key under aliasName. Purpose 3 combines encrypt (1) and decrypt
     * (2), and no user authentication is required, so the key works without a fingerprint or
     * lock-screen check.
     */
    public static SecretKey createKeystoreKey(String aliasName) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecryptor.decrypt(2452), StringDecryptor.decrypt(2453));
        try {
            keyGenerator.init(new KeyGenParameterSpec.Builder(aliasName, 3).setBlockModes(new String[]{StringDecryptor.decrypt(2454)}).setEncryptionPaddings(new String[]{StringDecryptor.decrypt(2455)}).setKeySize(256).setUserAuthenticationRequired(false).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyGenerator.generateKey();
    }

    /**
     * Same key settings as createKeystoreKey, but errors from init propagate to the caller instead
     * of being printed.
     */
    public static SecretKey createAesKey(String keyStoreKeyAlias) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecryptor.decrypt(2432), StringDecryptor.decrypt(2433));
        keyGenerator.init(new KeyGenParameterSpec.Builder(keyStoreKeyAlias, 3).setBlockModes(new String[]{StringDecryptor.decrypt(2434)}).setEncryptionPaddings(new String[]{StringDecryptor.decrypt(2435)}).setKeySize(256).setUserAuthenticationRequired(false).build());
        return keyGenerator.generateKey();
    }

    /**
     * Returns false when the class lookup fails, when the service is absent (the null dereference
     * is caught), or when no sensor hardware is reported.
     */
    public static boolean isFingerprintHardwareDetected(Context ctx) {
        try {
            Class.forName(StringDecryptor.decrypt(2456));
            if (((FingerprintManager) ctx.getSystemService(StringDecryptor.decrypt(2457))).isHardwareDetected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ensures a probe key exists under a fixed alias, creating it on first use, then asks the
     * keystore provider for its KeyInfo to learn whether the key lives in secure hardware. The
     * created key stays in the keystore, so later calls reuse it.
     */
    public static boolean isHardwareBackedKey(Context ctx) {
        String keyStoreKeyAlias = StringDecryptor.decrypt(2470);
        String androidKeyStore = StringDecryptor.decrypt(2471);
        // Must run before the try because the catch logs through logger.
        initLogger(ctx);
        try {
            KeyStore keyStore = KeyStore.getInstance(androidKeyStore);
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(keyStoreKeyAlias, null);
            if (null == secretKey) {
                secretKey = createAesKey(keyStoreKeyAlias);
            }
            // KeyInfo is only obtainable through a SecretKeyFactory from the same keystore
            // provider, which is why the provider name is passed here.
            KeyInfo info = (KeyInfo) SecretKeyFactory.getInstance(secretKey.getAlgorithm(), androidKeyStore).getKeySpec(secretKey, KeyInfo.class);
            return info.isInsideSecureHardware();
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(TAG, StringDecryptor.decrypt(2472) + e.getMessage());
            return false;
        }
    }

    /**
     * True only when sensor hardware exists and at least one fingerprint is enrolled; any
     * exception, such as a missing class or service, gives false.
     */
    public static boolean hasFingerprintEnrolled(Context context) {
        try {
            Class.forName(StringDecryptor.decrypt(2477));
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(StringDecryptor.decrypt(2478));
            if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    static boolean isEnabled() {
        return true;
    }

    /**
     * Matches build properties against fixed markers and returns true on the first hit. The brand
     * test only counts when BRAND and DEVICE both start with the same marker.
     */
    public static boolean isEmulator() {
        if (Build.FINGERPRINT.startsWith(StringDecryptor.decrypt(2463)) || Build.FINGERPRINT.toLowerCase().contains(StringDecryptor.decrypt(2464)) || Build.FINGERPRINT.toLowerCase().contains(StringDecryptor.decrypt(2465)) || Build.MODEL.contains(StringDecryptor.decrypt(2466)) || Build.MODEL.contains(StringDecryptor.decrypt(2467)) || Build.MODEL.contains(StringDecryptor.decrypt(2468)) || Build.MANUFACTURER.contains(StringDecryptor.decrypt(2469)) || ((Build.BRAND.startsWith(StringDecryptor.decrypt(2463)) && Build.DEVICE.startsWith(StringDecryptor.decrypt(2463))) || StringDecryptor.decrypt(2466).equals(Build.PRODUCT))) {
            return true;
        }
        return false;
    }

    /**
     * Supported means isEnabled is true and a class can be loaded by name. The catch paths log
     * through logger, so initLogger must have been called first.
     */
    public static boolean isSupportedDevice(Context context) {
        try {
            if (!isEnabled()) {
                return false;
            }
            Class.forName(StringDecryptor.decrypt(2436));
            return true;
        } catch (ClassNotFoundException e) {
            logger.d(TAG, StringDecryptor.decrypt(2438) + e.getMessage());
            return false;
        } catch (Exception e2) {
            logger.d(TAG, StringDecryptor.decrypt(2437) + e2.getMessage());
            return false;
        }
    }

    /**
     * Creates a fresh keystore key under aliasName, encrypts the encoded data, and returns the
     * encoded ciphertext. The IV is saved to shared preferences in private mode (0) rather than
     * returned, so decryption depends on that stored value.
     */
    public static String encryptAndStoreIv(byte[] data, String aliasName, Context context) throws Exception {
        String content = StringDecryptor.decrypt(2427);
        byte[] IV = null;
        String encodedEncryptedData = StringDecryptor.decrypt(2431);
        try {
            SecretKey secretKey = createKeystoreKey(aliasName);
            new KeyStore.SecretKeyEntry(secretKey);
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(2428));
            // Mode 1 is ENCRYPT_MODE. No IV is passed, so the provider picks one, which getIV then
            // reads.
            cipher.init(1, secretKey);
            IV = cipher.getIV();
            // Because the plaintext is encoded before encryption, whoever decrypts this output
            // gets the encoded form back and must decode it once more.
            encodedEncryptedData = new String(EncodingUtils.encode(cipher.doFinal(EncodingUtils.encode(data))), content);
            String encodedIV = new String(EncodingUtils.encode(IV), content);
            SharedPreferences.Editor editor = context.getSharedPreferences(StringDecryptor.decrypt(2429), 0).edit();
            editor.putString(StringDecryptor.decrypt(2430), encodedIV);
            // commit writes synchronously, so the IV is on disk before the ciphertext is returned.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return encodedEncryptedData;
    }

    /**
     * Derives a key from aliasName as password and the context string as salt via deriveKey,
     * encrypts the data's platform-default bytes with CryptoHelper, and returns the encoded
     * result. Errors become a JSON Exception with code -10403.
     */
    public static String encryptData(String data, String aliasName, String context, int level) throws Exception {
        Gson gson = new Gson();
        try {
            CryptoHelper pbkdf2AlgorithmHelper = new CryptoHelper(256);
            byte[] derivedKeyByte = deriveKey(pbkdf2AlgorithmHelper, aliasName, context, 27692);
            return new String(EncodingUtils.encode(pbkdf2AlgorithmHelper.encrypt(data.toString().getBytes(), derivedKeyByte)));
        } catch (Exception e) {
            e.printStackTrace();
            CallSiteInfo callSiteInfo = new CallSiteInfo(e.getMessage() + StringDecryptor.decrypt(2412), -10403);
            throw new Exception(gson.toJson(callSiteInfo));
        }
    }

    /**
     * Rebuilds a 256-bit key from aliasName and the context salt with 10000 iterations, then
     * decrypts the decoded data in mode 2 (DECRYPT_MODE). The IV string is decoded and its first
     * block-size bytes are used, so a shorter IV fails. logger must already be set.
     */
    public static String decryptWithPassword(String data, String aliasName, String context, String IV, Context ctx) throws Exception {
        Gson gson = new Gson();
        String decodedData;
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance(StringDecryptor.decrypt(2413)).generateSecret(new PBEKeySpec(aliasName.toCharArray(), context.getBytes(), 10000, 256));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), StringDecryptor.decrypt(2414));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(2415));
            cipher.init(2, secretKeySpec, new IvParameterSpec(EncodingUtils.decode(IV), 0, cipher.getBlockSize()));
            decodedData = new String(cipher.doFinal(EncodingUtils.decode(data)));
        } catch (Exception e) {
            e.printStackTrace();
            CallSiteInfo callSiteInfo = new CallSiteInfo(e.getMessage(), -10402);
            throw new Exception(gson.toJson(callSiteInfo));
        }
        logger.d(TAG, StringDecryptor.decrypt(2416));
        return decodedData;
    }

    /**
     * Two-layer decryption. Outer: a password-derived key decrypts part 2 of data using part 1 as
     * a hex IV, where the parts come from splitting on a fixed separator. Inner: the result splits
     * again into a hex OAEP label and a hex RSA ciphertext, which privateKey decrypts. Data with
     * fewer than three parts, or an inner result with fewer than two, fails with code -10402.
     */
    public static String decryptHybrid(String data, String aliasName, String context, PrivateKey privateKey, Context ctx) throws Exception {
        String content = StringDecryptor.decrypt(2417);
        Gson gson = new Gson();
        initLogger(ctx);
        logger.d(TAG);
        String decodedData;
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance(StringDecryptor.decrypt(2418)).generateSecret(new PBEKeySpec(aliasName.toCharArray(), context.getBytes(), 10000, 256));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), StringDecryptor.decrypt(2419));
            // the symmetric layer yields the hex-encoded OAEP label and the RSA-encrypted payload
            String[] decrypt = String.valueOf(data).split(content);
            Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(2420));
            cipher.init(2, secretKeySpec, new IvParameterSpec(Hex.decodeHex(decrypt[1].toCharArray()), 0, cipher.getBlockSize()));
            byte[] decryptedBytes = cipher.doFinal(Hex.decodeHex(decrypt[2].toCharArray()));
            new String(decryptedBytes);
            String[] decryptedData = new String(decryptedBytes).split(content);
            cipher = Cipher.getInstance(StringDecryptor.decrypt(2421));
            // Keeps the default OAEP digest and mask settings and swaps in only the label. The
            // label must match the one used at encryption, or decryption throws.
            OAEPParameterSpec oAEPParameterSpec = new OAEPParameterSpec(OAEPParameterSpec.DEFAULT.getDigestAlgorithm(), OAEPParameterSpec.DEFAULT.getMGFAlgorithm(), OAEPParameterSpec.DEFAULT.getMGFParameters(), new PSource.PSpecified(Hex.decodeHex(decryptedData[0].toCharArray())));
            cipher.init(2, privateKey, oAEPParameterSpec);
            decodedData = new String(cipher.doFinal(Hex.decodeHex(decryptedData[1].toCharArray())));
        } catch (Exception e) {
            e.printStackTrace();
            CallSiteInfo callSiteInfo = new CallSiteInfo(e.getMessage(), -10402);
            throw new Exception(gson.toJson(callSiteInfo));
        }
        logger.d(TAG, StringDecryptor.decrypt(2422));
        return decodedData;
    }

    /**
     * Loads the key under aliasName and tries to initialise an encrypting cipher with it. Any of
     * the listed checked exceptions gives false; unchecked exceptions are not caught and reach the
     * caller.
     */
    public static boolean isKeyValid(String aliasName, String context) {
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecryptor.decrypt(2439));
            keyStore.load(null);
            Cipher defaultCipher = Cipher.getInstance(StringDecryptor.decrypt(2440));
            defaultCipher.init(1, (SecretKey) keyStore.getKey(aliasName, null));
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return false;
        } catch (CertificateException e2) {
            e2.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e3) {
            e3.printStackTrace();
            return false;
        } catch (IOException e4) {
            e4.printStackTrace();
            return false;
        } catch (UnrecoverableKeyException e5) {
            e5.printStackTrace();
            return false;
        } catch (NoSuchPaddingException e6) {
            e6.printStackTrace();
            return false;
        } catch (InvalidKeyException e7) {
            e7.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The signature string must fully match a fixed pattern before verification is tried; a
     * mismatch is logged and gives false without parsing the key.
     */
    public static boolean verifySignature(String content, String signatureData, String publicKey, Context context) {
        initLogger(context);
        try {
            if (Pattern.matches(StringDecryptor.decrypt(2441), signatureData)) {
                return verifySignedData(content.getBytes(), publicKey, signatureData, context);
            }
            logger.d(TAG, StringDecryptor.decrypt(2442));
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(TAG, StringDecryptor.decrypt(2443) + e.getMessage());
            return false;
        }
    }

    /**
     * publicKey is parsed as an RSA JWK through parsePublicKey, and the signature is decoded with
     * EncodingUtils before verify. Any failure, including a malformed key, is logged and returns
     * false, so callers cannot tell a bad signature from bad input.
     */
    public static boolean verifySignedData(byte[] data, String signingCertificateBytes, String signatureDataBytes, Context context) throws Exception {
        initLogger(context);
        try {
            logger.d(TAG, signingCertificateBytes);
            PublicKey publicKey = parsePublicKey(signingCertificateBytes);
            Signature sig = Signature.getInstance(StringDecryptor.decrypt(2444));
            sig.initVerify(publicKey);
            sig.update(data);
            return sig.verify(EncodingUtils.decode(signatureDataBytes));
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(TAG, StringDecryptor.decrypt(2445) + e.getMessage());
            return false;
        }
    }

    /**
     * Delegates to CryptoHelper with the salt's default-charset bytes and a fixed algorithm name.
     * encryptData passes 27692 as derivedKeySize. Errors are wrapped as JSON with code -10001.
     */
    public static byte[] deriveKey(CryptoHelper pbkdf2AlgorithmHelper, String password, String salt, int derivedKeySize) throws Exception {
        Gson gson = new Gson();
        try {
            return pbkdf2AlgorithmHelper.deriveKey(password, salt.getBytes(), StringDecryptor.decrypt(2446), derivedKeySize);
        } catch (Exception e) {
            e.printStackTrace();
            CallSiteInfo callSiteInfo = new CallSiteInfo(e.getMessage() + StringDecryptor.decrypt(2447), -10001);
            throw new Exception(gson.toJson(callSiteInfo));
        }
    }

    /**
     * Walks the object's keys in iterator order. For each value it appends a fixed suffix, splits
     * on a separator and takes the first piece, stopping at the first piece that differs from the
     * suffix string. An empty object, or one where every piece equals it, returns that string.
     */
    public static String getFirstValue(JSONObject jsonObject) throws JSONException {
        String client = StringDecryptor.decrypt(2423);
        String firstName = client;
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String value = jsonObject.get((String) iterator.next()) + client;
            logger.d(TAG, StringDecryptor.decrypt(2424));
            firstName = value.split(StringDecryptor.decrypt(2425))[0];
            if (!(firstName == null || client.equals(firstName))) {
                break;
            }
        }
        logger.d(TAG, StringDecryptor.decrypt(2426) + firstName);
        return firstName;
    }

    /**
     * The same algorithm name serves for the Mac and the key spec. For example, hmac("HmacSHA256",
     * key, msg) returns a 32-byte tag.
     */
    public static byte[] hmac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }
}
