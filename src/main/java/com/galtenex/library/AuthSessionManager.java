/*
 * Keeps one process-wide login session and per-user secret records for an authentication SDK, with
 * the static callType selecting the login method behind most branches. A session is a
 * SessionKeyBean holding a random key, a user id, a login method and an expiry in epoch
 * milliseconds, encoded into the static sessionKey string. saveSession writes it,
 * setSessionLifeTime and refreshSession re-stamp it, and the check and getter methods decode it.
 * Secret records are SecretObjectBean objects stored as Gson JSON in SharedPreferences, and
 * CallTypeHandler subclasses pick the file and key for the current callType. Many static methods
 * read the static context and logger, so the constructor, storeSecretObject or getStoredSecret
 * must have run initContext first.
 */
package com.galtenex.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Message;
import android.util.Base64;

import com.google.gson.Gson;
import com.galtenex.callback.CallType;
import com.galtenex.callback.CallTypeHandler;
import com.galtenex.handle.FingerprintHandler;
import com.galtenex.handle.HmacKeyProvider;
import com.galtenex.handle.KeyStoreManager;
import com.galtenex.vccard.algorithm.CryptoHelper;
import com.galtenex.vccard.bean.SecretObjectBean;
import com.galtenex.vccard.bean.SessionKeyBean;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.vccard.utils.CryptoUtils;
import com.galtenex.vccard.utils.DeviceIdProvider;
import com.galtenex.vccard.utils.StringUtils;
import com.galtenex.yessafe.log4j.LogFactory;
import com.galtenex.yessafe.log4j.LogUtils;
import com.galtenex.yessafe.sdk.YESsafeSDK;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

/**
 * Abstract base whose state is all static, so every instance and every static method share one
 * context, one session and one callType, and a new instance replaces the context used by all of
 * them.
 */
abstract class AuthSessionManager {

    /**
     * Set by the constructor and by initContext when given a non-null context; static helpers such
     * as hasSecretObject use this field rather than their own context argument.
     */
    private static Context context;
    /**
     * Encoded SessionKeyBean for the current login; an empty value means no session, which is what
     * checkSessionExpiry and isSessionEmpty test for.
     */
    protected static String sessionKey;
    /**
     * Created once by initContext; methods that log outside a try block throw NullPointerException
     * if it is still null.
     */
    static LogFactory logger;
    public final static String logTag = null;

    /**
     * Login method that drives every branch: getCallTypeName, the ordinal switches and each
     * CallTypeHandler.dispatch call read it at call time, so changing it between saving and
     * loading a record changes which key or slot is used.
     */
    public static CallType callType;

    static {
        // registers this class with the string decryptor before any string is read
        StringDecryptor.register(AuthSessionManager.class, 145);
        // FINGER is the login method until a caller assigns callType.
        callType = CallType.FINGER;
    }

    /**
     * Writes the shared static context directly and then again through initContext, which also
     * creates the logger on first use.
     */
    AuthSessionManager(Context context) {

        this.context = context;
        this.initContext(this.context);
    }

    /**
     * A null context is ignored so an earlier one stays in place; the logger is built only on the
     * first call that finds it unset.
     */
    private static void initContext(Context context) {

        if (context != null) {
            AuthSessionManager.context = context;
        }
        if (logger == null) {
            logger = LogUtils.getInstall(context);
        }
    }

    /**
     * True only when the login method recorded in the decoded session equals getCallTypeName() for
     * the current callType. A decode failure or a missing logger lands in the catch and gives
     * false. For example, a session saved while callType was FINGER fails this check after
     * callType is switched to FACE.
     */
    public static boolean checkLoginMethod(Context context) throws Exception {

        boolean isValid = false;
        try {
            logger.d(logTag);
            String callType = getCallTypeName();
            String loginMethodSession = SessionKeyBean.decodeSessionKey(sessionKey).getLoginMethod();
            logger.d(logTag, StringDecryptor.decrypt(8306) + callType + StringDecryptor.decrypt(8307) + loginMethodSession);
            isValid = callType.equals(loginMethodSession) ? true : false;
        } catch (Exception e) {
            logger.e(logTag, StringDecryptor.decrypt(8308) + e.getMessage());
            isValid = false;
        }
        return isValid;
    }

    /**
     * Three outcomes: -10005 when no session string is held, -10002 when the current time has
     * reached the stored expiry (equality counts as expired), and otherwise
     * SessionKeyBean.getSessionKey is called with the decoded bean and the code is 0. Example: an
     * expiry 1000 ms ahead gives 0, and a check 1000 ms or more later gives -10002.
     */
    public static YESsafeResultBean checkSessionExpiry(Context context) throws Exception {

        YESsafeResultBean yessafeResult = new YESsafeResultBean();
        if (StringUtils.isEmpty(sessionKey)) {
            yessafeResult.setCode(-10005);
            return yessafeResult;
        }
        SessionKeyBean sessionkeyBean = SessionKeyBean.decodeSessionKey(sessionKey);
        long expiryTime = sessionkeyBean.getSessionExpirtyTime();
        if (System.currentTimeMillis() >= expiryTime) {

            yessafeResult.setCode(-10002);

        } else {
            SessionKeyBean.getSessionKey(sessionkeyBean);
            yessafeResult.setCode(0);
        }
        return yessafeResult;
    }

    /**
     * Replaces the session string with a fixed value from StringDecryptor instead of encoding a
     * new bean.
     */
    public static void resetSessionKey() {

        sessionKey = StringDecryptor.decrypt(8318);
    }

    /**
     * Maps the enum constant to the login-method string stored in sessions. saveSession,
     * setSessionLifeTime and refreshSession write this value and checkLoginMethod compares against
     * it, so each mapping must stay stable. Constants not listed, such as PIN, fall to the default
     * string.
     */
    public static String getCallTypeName() {

        String loginMethod;
        switch (callType) {
            case GESTURE:
                loginMethod = StringDecryptor.decrypt(8323);
                break;
            case FINGER:
                loginMethod = StringDecryptor.decrypt(8322);
                break;
            case FACE:
                loginMethod = StringDecryptor.decrypt(8321);
                break;
            case TEE:
                loginMethod = StringDecryptor.decrypt(8320);
                break;
            default:
                loginMethod = StringDecryptor.decrypt(8319);
                break;
        }
        return loginMethod;
    }

    /**
     * Passes the value through the SDK's white-box delegate when one is registered; with no
     * delegate the input is returned unchanged.
     */
    String wbcDecrypt(String folderKey) throws Exception {
        YESsafeSDK.WBCAlgorithmDelegate wbcAlgorithmDelegate
                = YESsafeSDK.mwbcDelegate;
        if (wbcAlgorithmDelegate != null) {
            folderKey = wbcAlgorithmDelegate.WBCDecrypt(folderKey);
            logger.d(logTag, StringDecryptor.decrypt(8347));
        }
        return folderKey;
    }

    /**
     * Reports whether userId is the first entry of the JSON user list in SharedPreferences. The
     * raw string must contain usersKey before it is parsed, and only index 0 is compared, so for a
     * list [u1, u2] the call is true for u1 and false for u2. Parse errors, an empty array and any
     * other exception are logged and give false.
     */
    boolean hasStoredEntry(String userId) {

        String usersKey = StringDecryptor.decrypt(8360);
        String TAG_USER_OBJECT = StringDecryptor.decrypt(8361);
        String TAG_USER_JSON = StringDecryptor.decrypt(8362);
        String TAG_USER_ID = StringDecryptor.decrypt(8363);
        Boolean flag = false;
        try {
            logger.d(logTag, TAG_USER_ID + userId);

            SharedPreferences preferences = context.getSharedPreferences(StringDecryptor.decrypt(8364), Context.MODE_PRIVATE);
            preferences.edit();
            String userIdJSONStr = preferences.getString(StringDecryptor.decrypt(8365), StringDecryptor.decrypt(8366));

            if (StringUtils.isNotEmpty(userIdJSONStr) && userIdJSONStr.contains(usersKey)) {
                logger.d(logTag, TAG_USER_JSON + userIdJSONStr.toString());

                JSONObject usersJSON = new JSONObject(userIdJSONStr);
                JSONArray usersJSONArr = usersJSON.getJSONArray(usersKey);
                String userIdData = usersJSONArr.get(0).toString();
                logger.d(logTag, TAG_USER_OBJECT + userIdData);

                if (userIdData.equals(userId)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            logger.e(logTag, StringDecryptor.decrypt(8367) + e.getMessage());
        }
        return flag;
    }

    /**
     * True when the stored secret for the current callType names this user. A record that is
     * absent or unparsable leads to a null bean or a parse error, and the catch turns both into
     * false.
     */
    boolean isCurrentUser(String userId) throws Exception {

        try {
            SecretObjectBean secretObject = loadSecretObject(userId);
            String prevUserId = secretObject.getUserid();
            return prevUserId.equals(userId) ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wraps random for storage and returns it Base64-encoded, or null for login methods with no
     * branch. The ordinal 0, 5 and 2 branches hash the PIN and derive a key from that digest and
     * from either an HMAC of private_key or private_key itself, then encrypt random with
     * CryptoHelper. The ordinal 1 branch instead uses the caller's cipher. decryptData needs the
     * same callType, userId, pin and private_key to reverse the result.
     */
    String encryptData(String random, String private_key, String pin, String userId, Cipher cipher) throws Exception {

        String encrypt_key;
        CryptoHelper cryptoHelper = new CryptoHelper(256);
        String deriveAlgorithm = StringDecryptor.decrypt(8348);
        String digestAlgorithm = StringDecryptor.decrypt(8349);
        String charsetName = StringDecryptor.decrypt(8350);

        byte[] key;
        // the branches follow the ordinal of the current CallType
        switch (callType.ordinal()) {

            case 0:
            case 5: {

                HmacKeyProvider hmacKeyProvider = new HmacKeyProvider(context);
                String hmacAliasName = userId + StringDecryptor.decrypt(8356) + callType.name();
                // The alias is userId, a separator and callType.name(), so each user and login
                // method has its own HMAC key; when none exists, private_key is used as is.
                if (hmacKeyProvider.isKeyCreated(hmacAliasName)) {
                    logger.d(logTag, StringDecryptor.decrypt(8357));
                    encrypt_key = Base64.encodeToString(hmacKeyProvider.computeFreshHmac(hmacAliasName, private_key), Base64.NO_WRAP | Base64.URL_SAFE);
                } else {
                    encrypt_key = private_key;
                }

                // The PIN enters only through this digest, which deriveKey takes together with the
                // chosen key string; decryptData repeats these exact steps, including the 27692
                // argument, to rebuild the same key.
                MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
                md.update(pin.getBytes());
                byte[] digest = md.digest();
                logger.d(logTag, StringDecryptor.decrypt(8358));
                key = cryptoHelper.deriveKey(encrypt_key, digest, deriveAlgorithm, 27692);
                // NO_WRAP and URL_SAFE keep the result on one line with no + or / characters;
                // decryptData decodes this branch with the same flags.
                encrypt_key = new String(Base64.encode(cryptoHelper.encrypt(random.getBytes(), key), Base64.NO_WRAP | Base64.URL_SAFE), charsetName);
                break;
            }

            case 1: {

                // This branch needs a cipher already set up by the caller; updateEncryptedKey
                // passes null, so that path throws here when callType has ordinal 1.
                if (cipher == null) {
                    throw new Exception(StringDecryptor.decrypt(8355));
                }
                // Only URL_SAFE is set here, unlike the other branches, so long output may contain
                // line breaks; decryptData decodes this branch with the same flag.
                encrypt_key = new String(Base64.encode(cipher.doFinal(random.getBytes(charsetName)), Base64.URL_SAFE), charsetName);

                logger.d(logTag, StringDecryptor.decrypt(8354));
                break;
            }

            case 2: {

                HmacKeyProvider hmacKeyProvider = new HmacKeyProvider(context);
                // Same steps as ordinals 0 and 5, but the final String is built with the platform
                // default charset rather than charsetName.
                String hmacAliasName = userId + StringDecryptor.decrypt(8351) + callType.name();
                if (hmacKeyProvider.isKeyCreated(hmacAliasName)) {
                    logger.d(logTag, StringDecryptor.decrypt(8352));
                    encrypt_key = Base64.encodeToString(hmacKeyProvider.computeFreshHmac(hmacAliasName, private_key), Base64.NO_WRAP | Base64.URL_SAFE);
                } else {
                    encrypt_key = private_key;
                }

                MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
                md.update(pin.getBytes());
                byte[] digest1 = md.digest();
                logger.d(logTag, StringDecryptor.decrypt(8353));
                key = cryptoHelper.deriveKey(encrypt_key, digest1, deriveAlgorithm, 27692);
                encrypt_key = new String(Base64.encode(cryptoHelper.encrypt(random.getBytes(), key), Base64.NO_WRAP | Base64.URL_SAFE));
                break;
            }
            // Other login methods return null, and updateEncryptedKey then stores that null as the
            // encrypted key.
            default:
                encrypt_key = null;
                break;
        }
        logger.d(logTag, StringDecryptor.decrypt(8359));
        return encrypt_key;

    }

    /**
     * Generates a fresh random hex key and, when a white-box delegate is registered, returns it
     * encrypted by that delegate. The local variable hides the static sessionKey, so the current
     * session is not touched.
     */
    String wbcEncrypt() throws Exception {
        String sessionKey = CryptoUtils.randomHexKey();
        YESsafeSDK.WBCAlgorithmDelegate wbcAlgorithmDelegate
                = YESsafeSDK.mwbcDelegate;
        if (wbcAlgorithmDelegate != null) {
            sessionKey = wbcAlgorithmDelegate.WBCEncrypt(sessionKey);
            logger.d(logTag, StringDecryptor.decrypt(8324));
        }
        return sessionKey;
    }

    /**
     * Reverse of encryptData for the same ordinals: it rebuilds the derived key from pin, userId
     * and private_key, Base64-decodes encrypt_key and decrypts it, and returns the text in
     * charsetName. Other login methods return null.
     */
    String decryptData(String encrypt_key, String private_key, String pin, String userId, Cipher cipher) throws Exception {

        String decrypt_key;
        CryptoHelper cryptoHelper = new CryptoHelper(256);
        String decryptMessage = StringDecryptor.decrypt(8325);
        String deriveAlgorithm = StringDecryptor.decrypt(8326);
        String deriveMessage = StringDecryptor.decrypt(8327);
        String digestAlgorithm = StringDecryptor.decrypt(8328);
        String charsetName = StringDecryptor.decrypt(8329);
        byte[] key;
        // the branches follow the ordinal of the current CallType
        switch (callType.ordinal()) {
            case 0:
            case 5: {
                HmacKeyProvider hmacKeyProvider = new HmacKeyProvider(context);
                String hmacAliasName = userId + StringDecryptor.decrypt(8334) + callType.name();
                if (hmacKeyProvider.isKeyCreated(hmacAliasName)) {
                    logger.d(logTag, StringDecryptor.decrypt(8335));
                    decrypt_key = Base64.encodeToString(hmacKeyProvider.computeHmac(hmacAliasName, private_key), Base64.NO_WRAP | Base64.URL_SAFE);
                } else {
                    decrypt_key = private_key;
                }

                MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
                md.update(pin.getBytes());
                byte[] digest = md.digest();
                logger.d(logTag, deriveMessage);
                key = cryptoHelper.deriveKey(decrypt_key, digest, deriveAlgorithm, 27692);

                logger.d(logTag, decryptMessage);
                decrypt_key = new String(cryptoHelper.decrypt(Base64.decode(encrypt_key.getBytes(),
                        Base64.NO_WRAP | Base64.URL_SAFE), key), charsetName);
                break;
            }
            case 1: {

                // As in encryptData, a null cipher is rejected before any decoding.
                if (cipher == null) {
                    throw new Exception(StringDecryptor.decrypt(8333));
                }
                // Decoding uses URL_SAFE only, matching how encryptData encoded this branch.
                decrypt_key = new String(cipher.doFinal(Base64.decode(encrypt_key.getBytes(charsetName),
                        Base64.URL_SAFE)), charsetName);
                logger.d(logTag, decryptMessage);
                break;
            }
            case 2: {
                HmacKeyProvider hmacKeyProvider = new HmacKeyProvider(context);
                String hmacAliasName = userId + StringDecryptor.decrypt(8330) + callType.name();
                if (hmacKeyProvider.isKeyCreated(hmacAliasName)) {
                    logger.d(logTag, StringDecryptor.decrypt(8331));
                    decrypt_key = Base64.encodeToString(hmacKeyProvider.computeHmac(hmacAliasName, private_key), Base64.NO_WRAP | Base64.URL_SAFE);
                } else {
                    decrypt_key = private_key;
                }

                MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
                md.update(pin.getBytes());
                byte[] digest1 = md.digest();

                logger.d(logTag, deriveMessage);
                key = cryptoHelper.deriveKey(decrypt_key, digest1, deriveAlgorithm, 27692);
                logger.d(logTag, StringDecryptor.decrypt(8332));
                decrypt_key = new String(cryptoHelper.decrypt(Base64.decode(encrypt_key.getBytes(),
                        Base64.NO_WRAP | Base64.URL_SAFE), key), charsetName);
                break;
            }
            default:
                decrypt_key = null;
                break;
        }
        return decrypt_key;
    }

    /**
     * Compares the session's user id with userId. A match calls SessionKeyBean.getSessionKey with
     * the bean and returns 0, and anything else returns -10105, including a null userId when the
     * stored id is non-null.
     */
    public static YESsafeResultBean checkUserId(Context context, String userId) throws Exception {

        YESsafeResultBean yessafeResult = new YESsafeResultBean();
        SessionKeyBean sessionKeyBean = SessionKeyBean.decodeSessionKey(sessionKey);
        if (sessionKeyBean.getUserid().equals(userId)) {
            SessionKeyBean.getSessionKey(sessionKeyBean);
            yessafeResult.setCode(0);
        } else {
            yessafeResult.setCode(-10105);
        }
        return yessafeResult;
    }

    /**
     * Looks for a per-user record under userId plus a suffix and returns true only when it parses
     * into a bean with a non-empty user id. It reads through the static context, not the context
     * argument. A missing context, an absent or unparsable record and a null bean all end in the
     * catch or the final return as false.
     */
    public static boolean hasSecretObject(String userId, Context context) throws Exception {

        try {
            SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8312), Context.MODE_PRIVATE);
            String dataJSONStr = mSharedPreferences.getString(userId + StringDecryptor.decrypt(8313), StringDecryptor.decrypt(8314));
            SecretObjectBean secretObject = new Gson().fromJson(dataJSONStr, SecretObjectBean.class);
            String prevUserId = secretObject.getUserid();

            if (StringUtils.isNotEmpty(prevUserId)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Same test as hasSecretObject, using its own preference name and key suffix ids.
     */
    public static boolean hasSecretBackup(String userId, Context context) throws Exception {

        try {
            SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8315), Context.MODE_PRIVATE);
            String dataJSONStr = mSharedPreferences.getString(userId + StringDecryptor.decrypt(8316), StringDecryptor.decrypt(8317));
            SecretObjectBean secretObject = new Gson().fromJson(dataJSONStr, SecretObjectBean.class);
            String prevUserId = secretObject.getUserid();

            if (StringUtils.isNotEmpty(prevUserId)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Null when no session is held; otherwise the user id decoded from the session.
     */
    String getSessionUserId() throws UnsupportedEncodingException {

        String userid = null;
        if (StringUtils.isNotEmpty(sessionKey)) {
            userid = SessionKeyBean.decodeSessionKey(sessionKey).getUserid();
        }
        return userid;
    }

    /**
     * Uses StringUtils.isEmpty, so the session counts as empty for exactly the values
     * checkSessionExpiry rejects with -10005.
     */
    boolean isSessionEmpty() {

        if (StringUtils.isEmpty(sessionKey)) {
            return true;
        }
        return false;
    }

    /**
     * Can return null when getStoredSecret yields a string Gson maps to null, so callers must
     * allow for a null result.
     */
    SecretObjectBean loadSecretObject(String userId) throws Exception {

        String dataJSONStr = getStoredSecret(userId, context);
        SecretObjectBean secretObject = new Gson().fromJson(dataJSONStr, SecretObjectBean.class);
        return secretObject;
    }

    /**
     * Reads one fixed record rather than a per-user one, and returns true only if its user id is
     * non-empty and equals userId. removeUserData uses this to decide whether the shared keystore
     * entries belong to the user being removed.
     */
    public static boolean isSecretOwner(String userId, Context context) throws Exception {

        try {
            SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8309), Context.MODE_PRIVATE);
            String dataJSONStr = mSharedPreferences.getString(StringDecryptor.decrypt(8310), StringDecryptor.decrypt(8311));

            SecretObjectBean secrectObject = new Gson().fromJson(dataJSONStr, SecretObjectBean.class);
            if (StringUtils.isNotEmpty(secrectObject.getUserid()) && userId.equals(secrectObject.getUserid())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Decodes the current session with no emptiness check, unlike getSessionUserId.
     */
    SessionKeyBean getSessionKeyBean() throws UnsupportedEncodingException {

        SessionKeyBean sessionKeyBean = SessionKeyBean.decodeSessionKey(sessionKey);
        return sessionKeyBean;
    }

    /**
     * Joins the parts with no separator. Example: device id D1, package com.ex and user u7 give
     * D1com.exu7.
     */
    String buildStorageKey(String userId) throws Exception {

        String deviceId = DeviceIdProvider.getDeviceId(context);
        return deviceId + context.getPackageName() + userId;
    }

    /**
     * Builds a new session for userId holding alteredKey and the current login method, replacing
     * any previous one. The lifetime comes from the stored setting, or
     * YESTokenAPIConstant.SESSION_LIFE_TIME when none is saved, and is added to
     * System.currentTimeMillis, so it is in milliseconds: a lifetime of 300000 puts the expiry
     * five minutes from now.
     */
    public void saveSession(String userId, String alteredKey, Context context) throws Exception {

        SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8345), Context.MODE_PRIVATE);
        int SESSION_LIFE_TIME = YESTokenAPIConstant.SESSION_LIFE_TIME;
        int lifeTime = mSharedPreferences.getInt(StringDecryptor.decrypt(8346), SESSION_LIFE_TIME);
        long sessionExpirtyTime = System.currentTimeMillis() + lifeTime;
        String loginMethod = getCallTypeName();
        SessionKeyBean sessionKeyBean = new SessionKeyBean();
        sessionKeyBean.setRandomKey(alteredKey);
        sessionKeyBean.setSessionExpirtyTime(sessionExpirtyTime);
        sessionKeyBean.setLoginMethod(loginMethod);
        sessionKeyBean.setUserid(userId);
        sessionKey = SessionKeyBean.encodeSessionKey(sessionKeyBean);
    }

    /**
     * Persists the new lifetime with commit, so it is on disk before the session is touched. It
     * then re-stamps the existing session: the expiry becomes now plus sessionLifeTime and the
     * login method is updated, while the random key and user id come from the decoded bean. The
     * first log line runs outside any try, so logger must already be set.
     */
    public static YESsafeResultBean setSessionLifeTime(Context context, int sessionLifeTime) throws Exception {

        logger.d(logTag);
        logger.d(logTag);
        YESsafeResultBean yessafeResult = new YESsafeResultBean();
        SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8282), Context.MODE_PRIVATE);
        Editor mEditor = mSharedPreferences.edit();
        mEditor.putInt(StringDecryptor.decrypt(8283), sessionLifeTime);
        mEditor.commit();

        SessionKeyBean sessionKeyBean = SessionKeyBean.decodeSessionKey(sessionKey);
        String loginMethod = getCallTypeName();
        sessionKeyBean.setSessionExpirtyTime(System.currentTimeMillis() + sessionLifeTime);
        sessionKeyBean.setLoginMethod(loginMethod);
        sessionKey = SessionKeyBean.encodeSessionKey(sessionKeyBean);
        logger.d(logTag, StringDecryptor.decrypt(8284));
        yessafeResult.setCode(0);
        return yessafeResult;
    }

    /**
     * Extends the current session from now by the stored lifetime, or by the default when none was
     * saved, and refreshes its login method. Unlike setSessionLifeTime, it writes nothing to
     * preferences and returns nothing.
     */
    public static void refreshSession(Context context) throws Exception {

        YESsafeResultBean yessafeResult = new YESsafeResultBean();
        SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8292), Context.MODE_PRIVATE);
        int SESSION_LIFE_TIME = YESTokenAPIConstant.SESSION_LIFE_TIME;
        int sessionLifeTime = mSharedPreferences.getInt(StringDecryptor.decrypt(8293), SESSION_LIFE_TIME);
        SessionKeyBean sessionKeyBean = SessionKeyBean.decodeSessionKey(sessionKey);
        String loginMethod = getCallTypeName();
        sessionKeyBean.setSessionExpirtyTime(System.currentTimeMillis() + sessionLifeTime);
        sessionKeyBean.setLoginMethod(loginMethod);
        sessionKey = SessionKeyBean.encodeSessionKey(sessionKeyBean);
        logger.d(logTag, StringDecryptor.decrypt(8294));
    }

    /**
     * First records the user id in the shared user list, then serialises the bean to JSON and lets
     * CallTypeHandler.dispatch pick one handler for the current callType. The two User handlers
     * key the record by user id plus a suffix. The other two use a fixed key, so saving for a
     * second user overwrites the first. Handler results are discarded.
     */
    public void saveSecretObject(SecretObjectBean secretObject, final Context context) throws Exception {

        addStoredUserId(secretObject.getUserid());
        CallTypeHandler callback = new CallTypeHandler(context) {

            @Override
            public YESsafeResultBean handlePrimary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                String dataJSONStr = new Gson().toJson((SecretObjectBean) msg.obj);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3744), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(StringDecryptor.decrypt(3745), dataJSONStr);
                // commit writes synchronously, so the record is stored before dispatch returns.
                mEditor.commit();
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleSecondary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                String dataJSONStr = new Gson().toJson((SecretObjectBean) msg.obj);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3746), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(StringDecryptor.decrypt(3747), dataJSONStr);
                mEditor.commit();
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleUserPrimary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                Gson gson = new Gson();
                SecretObjectBean secretObject = (SecretObjectBean) msg.obj;
                String dataJSONStr = gson.toJson(secretObject);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3748), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(secretObject.getUserid() + StringDecryptor.decrypt(3749), dataJSONStr);
                mEditor.commit();
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleUserSecondary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                Gson gson = new Gson();
                SecretObjectBean secretObject = (SecretObjectBean) msg.obj;
                String dataJSONStr = gson.toJson(secretObject);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3750), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(secretObject.getUserid() + StringDecryptor.decrypt(3751), dataJSONStr);
                mEditor.commit();
                return yessafeResult;
            }
        };
        Message msg = new Message();
        msg.obj = secretObject;
        callback.dispatch(callType, msg);
    }

    /**
     * Same check as isSecretOwner, run on its own preference file and key ids.
     */
    public static boolean isStoredUser(String userId, Context context) throws Exception {

        try {
            SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8303), Context.MODE_PRIVATE);
            String dataJSONStr = mSharedPreferences.getString(StringDecryptor.decrypt(8304), StringDecryptor.decrypt(8305));
            SecretObjectBean secrectObject = new Gson().fromJson(dataJSONStr, SecretObjectBean.class);
            if (StringUtils.isNotEmpty(secrectObject.getUserid()) && userId.equals(secrectObject.getUserid())) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Sets up the static context and logger first, so this can be the first call made. It stores
     * the bean as JSON in the slot dispatch chooses for callType and returns that handler's
     * result, which is set to code 0.
     */
    public static YESsafeResultBean storeSecretObject(SecretObjectBean secretObject, Context context) throws Exception {

        initContext(context);
        CallTypeHandler handler = new CallTypeHandler(context) {

            @Override
            public YESsafeResultBean handlePrimary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SecretObjectBean secretObject = (SecretObjectBean) msg.obj;
                String dataJSONStr = new Gson().toJson(secretObject);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3735), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(StringDecryptor.decrypt(3736), dataJSONStr);
                mEditor.commit();
                yessafeResult.setCode(0);
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleSecondary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SecretObjectBean secretObject = (SecretObjectBean) msg.obj;
                String dataJSONStr = new Gson().toJson(secretObject);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3737), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(StringDecryptor.decrypt(3738), dataJSONStr);
                mEditor.commit();
                yessafeResult.setCode(0);
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleUserPrimary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SecretObjectBean secretObject = (SecretObjectBean) msg.obj;
                String dataJSONStr = new Gson().toJson(secretObject);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3739), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(secretObject.getUserid() + StringDecryptor.decrypt(3740), dataJSONStr);
                mEditor.commit();
                yessafeResult.setCode(0);
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleUserSecondary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SecretObjectBean secretObject = (SecretObjectBean) msg.obj;
                String dataJSONStr = new Gson().toJson(secretObject);
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3741), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.putString(secretObject.getUserid() + StringDecryptor.decrypt(3742), dataJSONStr);
                mEditor.commit();
                yessafeResult.setCode(0);
                return yessafeResult;
            }
        };
        Message msg = new Message();
        msg.obj = secretObject;
        return handler.dispatch(callType, msg);
    }

    /**
     * Adds userId to a JSON object of the form {usersKey: [ids]} in SharedPreferences. Example:
     * stored [u1] plus u2 becomes [u1, u2], while adding u1 again returns early with no write.
     * When nothing is stored, or the text lacks usersKey, a new object holding only userId
     * replaces it. Text that contains usersKey but is not valid JSON throws JSONException to the
     * caller.
     */
    void addStoredUserId(String userId) throws JSONException {

        logger.d(logTag, StringDecryptor.decrypt(8337) + userId);
        SharedPreferences preferences = context.getSharedPreferences(StringDecryptor.decrypt(8338), Context.MODE_PRIVATE);
        Editor editorRec = preferences.edit();
        String userIdJSONStr = preferences.getString(StringDecryptor.decrypt(8339), StringDecryptor.decrypt(8340));
        String usersKey = StringDecryptor.decrypt(8341);
        JSONObject usersJSON;
        JSONArray usersJSONArr;
        if (StringUtils.isNotEmpty(userIdJSONStr) && userIdJSONStr.contains(usersKey)) {
            logger.d(logTag, StringDecryptor.decrypt(8342) + userIdJSONStr);

            usersJSON = new JSONObject(userIdJSONStr);
            usersJSONArr = usersJSON.getJSONArray(usersKey);
            boolean isExisting = false;
            for (int i = 0; i < usersJSONArr.length(); ++i) {
                String userIdData = usersJSONArr.get(i).toString();
                logger.d(logTag, StringDecryptor.decrypt(8343) + userIdData);
                if (userIdData.equals(userId)) {
                    isExisting = true;
                    break;
                }
            }
            if (!isExisting) {
                usersJSONArr.put(userId);
            } else {
                return;
            }
        } else {
            usersJSON = new JSONObject();
            usersJSONArr = new JSONArray();
            usersJSONArr.put(userId);
            usersJSON.put(usersKey, usersJSONArr);
        }
        logger.d(logTag, StringDecryptor.decrypt(8344) + usersJSON.toString());
        // The updated object is stored under usersKey itself, and commit makes the write
        // synchronous.
        editorRec.putString(usersKey, usersJSON.toString());
        editorRec.commit();
    }

    /**
     * Removes a user's records and HMAC keys and, if the user owns the shared record, the
     * fingerprint keystore key and entry. All preference removals go through one editor and take
     * effect together at the final commit, so hasSecretObject and isSecretOwner still see the
     * stored values. Those helpers read through the static context, while this editor uses the
     * context argument.
     */
    public static void removeUserData(Context context, String userId) throws Exception {

        SharedPreferences mSharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt(8295), Context.MODE_PRIVATE);
        Editor editor = mSharedPreferences.edit();
        editor.remove(userId + StringDecryptor.decrypt(8296));
        if (hasSecretObject(userId, context)) {
            editor.remove(userId + StringDecryptor.decrypt(8297));
        }
        // Deletes the HMAC aliases for GESTURE and PIN, each built as userId, a separator and the
        // constant, without first checking that they exist.
        HmacKeyProvider hmacKeyProvider = new HmacKeyProvider(context);
        String hmacSeparator = StringDecryptor.decrypt(8298);
        String gesturehmacAliasName = userId + hmacSeparator + CallType.GESTURE;
        String pinHmacAliasName = userId + hmacSeparator + CallType.PIN;
        hmacKeyProvider.removeKey(gesturehmacAliasName);
        hmacKeyProvider.removeKey(pinHmacAliasName);

        // Only the owner of the shared record clears it and the keystore material, so removing
        // another user leaves the owner's fingerprint setup in place.
        if (isSecretOwner(userId, context)) {

            editor.remove(StringDecryptor.decrypt(8299));

            KeyStoreManager keyStoreManager = FingerprintHandler.getInstance(AuthSessionManager.context);
            keyStoreManager.deleteKey(StringDecryptor.decrypt(8300));
            keyStoreManager.deleteKeyEntry(StringDecryptor.decrypt(8301));
            editor.remove(StringDecryptor.decrypt(8302));
        }
        editor.commit();
    }

    /**
     * Picks the record key by callType ordinal: 0 prefixes userId to the default suffix, 5
     * prefixes userId to another suffix, 1 and 2 use fixed keys, and other ordinals read the
     * unprefixed default key. Returns the stored JSON string, or a fixed default when the key is
     * absent. Because it initialises the context and logger itself, it can be called first.
     */
    public static String getStoredSecret(String userId, Context context) throws Exception {

        initContext(context);
        logger.d(logTag, StringDecryptor.decrypt(8285) + callType);
        SharedPreferences mSharedPreferences = AuthSessionManager.context.getSharedPreferences(StringDecryptor.decrypt(8286), Context.MODE_PRIVATE);
        String recordKey = StringDecryptor.decrypt(8287);
        // the branches follow the ordinal of the current CallType
        switch (callType.ordinal()) {
            case 0:
                recordKey = userId + recordKey;
                break;
            case 5:
                recordKey = userId + StringDecryptor.decrypt(8290);
                break;
            case 1:
                recordKey = StringDecryptor.decrypt(8289);
                break;
            case 2:
                recordKey = StringDecryptor.decrypt(8288);
                break;
            default:
                break;
        }
        return mSharedPreferences.getString(recordKey, StringDecryptor.decrypt(8291));
    }

    /**
     * Null when no session exists; otherwise the random key stored in the session, which
     * updateEncryptedKey re-wraps.
     */
    String getSessionRandomKey() throws UnsupportedEncodingException {

        String randomKey = null;
        if (StringUtils.isNotEmpty(sessionKey)) {
            randomKey = SessionKeyBean.decodeSessionKey(sessionKey).getRandomKey();
        }
        return randomKey;
    }

    /**
     * If userId is the first entry of the stored user list, the SDK's clearSDKData call, made with
     * the static context, handles the user and this method returns. Otherwise dispatch removes
     * only the record slot for the current callType.
     */
    public void clearSdkData(Context context, final String userId) throws Exception {

        if (hasStoredEntry(userId)) {
            logger.d(logTag, StringDecryptor.decrypt(8336));
            YESsafeSDK.getInstance(AuthSessionManager.context).clearSDKData(userId);
            return;
        }
        CallTypeHandler handler = new CallTypeHandler(context) {

            @Override
            public YESsafeResultBean handlePrimary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3936), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.remove(StringDecryptor.decrypt(3937));
                mEditor.commit();
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleSecondary(Message msg) throws Exception {

                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3938), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.remove(StringDecryptor.decrypt(3939));
                mEditor.commit();
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleUserPrimary(Message msg) throws Exception {

                // The local name hides the final userId parameter, so the removed key is msg.obj
                // followed by two suffixes.
                String userId = msg.obj + StringDecryptor.decrypt(3940);
                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3941), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.remove(userId + StringDecryptor.decrypt(3942));
                mEditor.commit();
                return yessafeResult;
            }

            @Override
            public YESsafeResultBean handleUserSecondary(Message msg) throws Exception {

                String userId = msg.obj + StringDecryptor.decrypt(3943);
                YESsafeResultBean yessafeResult = new YESsafeResultBean();
                SharedPreferences mSharedPreferences = mContext.getSharedPreferences(StringDecryptor.decrypt(3944), Context.MODE_PRIVATE);
                Editor mEditor = mSharedPreferences.edit();
                mEditor.remove(userId + StringDecryptor.decrypt(3945));
                mEditor.commit();
                return yessafeResult;
            }
        };
        Message msg = new Message();
        msg.obj = userId;
        handler.dispatch(callType, msg);
    }

    /**
     * Re-wraps the current session's random key with a new privateKey and pin and saves the result
     * into the stored secret for the current callType. It needs a non-empty session and an
     * existing record, because a null random key or a null bean fails with an exception. No Cipher
     * is passed, so a callType with ordinal 1 throws in encryptData.
     */
    YESsafeResultBean updateEncryptedKey(String privateKey, String userId, String pin) throws Exception {

        String dataJSONStr = getStoredSecret(userId, context);
        SecretObjectBean secretObject = new Gson().fromJson(dataJSONStr, SecretObjectBean.class);
        String alteredKey = getSessionRandomKey();
        String getKey = encryptData(alteredKey, privateKey, pin, userId, null);
        secretObject.setEncrypted_key(getKey);
        return storeSecretObject(secretObject, context);
    }
}
