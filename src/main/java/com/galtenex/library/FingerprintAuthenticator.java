/*
 * Runs fingerprint enrollment, sign-in and removal for a user's stored secret, built on the
 * session and storage helpers inherited from AuthSessionManager. Enrollment checks the hardware
 * and enrolled fingers and makes sure a session exists, creating one with a fresh random key if
 * none does. It also refuses a user who already has a secret, then starts a FingerprintHandler
 * prompt whose success callback encrypts the session key with the unlocked cipher and saves it as
 * a SecretObjectBean. Authentication reverses this, decrypting the stored secret with the prompt's
 * cipher, resetting its retry counters and saving a session from it. Prompt outcomes reach the
 * caller through CallBackResult as a YESsafeResultBean code, 0 meaning success, while unbindFinger
 * returns its result directly.
 */
package com.galtenex.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

import com.google.gson.Gson;
import com.galtenex.callback.CallType;
import com.galtenex.handle.AuthCallback;
import com.galtenex.handle.CallBackResult;
import com.galtenex.handle.FingerprintHandler;
import com.galtenex.handle.KeyStoreManager;
import com.galtenex.vccard.bean.SecretObjectBean;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.vccard.utils.CryptoUtils;
import com.galtenex.vccard.utils.StringUtils;
import com.galtenex.yessafe.log4j.LogFactory;
import com.galtenex.yessafe.log4j.LogUtils;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

/**
 * Handles YESsafe SDK authentication operations for Fingerprint token
 */
public class FingerprintAuthenticator extends AuthSessionManager {

    /**
     * Single shared instance, created lazily by initContext; the constructor is private, so that
     * method is the only way to obtain one.
     */
    static FingerprintAuthenticator instance = null;
    /**
     * Context set by the constructor and used by every storage, crypto and logging call below;
     * because it is static, it belongs to the class rather than to the instance.
     */
    public static Context context4;
    /**
     * Not assigned in this class; it is passed as the tag to every log call.
     */
    public static String TAG;
    /**
     * Handler from the most recent enrollFinger or authenticateFinger call, kept so cancelFinger
     * can stop that prompt; it is null until one of those methods reaches the prompt stage.
     */
    FingerprintHandler fingerprintHandler;
    /**
     * Logger obtained from LogUtils in the constructor and shared by all methods and callbacks.
     */
    static LogFactory logger4;

    // Registers this class with the string decryptor
    static {
        // Sits in the static initializer so it runs at class load, before any
        // StringDecryptor.decrypt call made by the methods below.
        StringDecryptor.init(FingerprintAuthenticator.class, 949);
    }


    /**
     * Finger print Authentication
     */
    private FingerprintAuthenticator(Context context) {
        super(context);
        // Overwrites the shared static context, which the static logger and all helper calls then
        // use.
        context4 = context;
        logger4 = LogUtils.getInstall(context4);
    }

    /**
     * Function to initialize authentication object
     *
     * @param context Context
     * @return FingerprintAuthenticator
     */
    public static synchronized FingerprintAuthenticator initContext(Context context) {
        // The method is synchronized so two threads cannot both see null and build two instances;
        // later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new FingerprintAuthenticator(context);
        }
        return instance;
    }

    /**
     * Enroll finger print
     *
     * @param activity Activity
     * @param callback Callback object
     * @param userId   user id
     */
    public void enrollFinger(boolean passWithCode, final Activity activity, final String userId, final CallBackResult callback) throws Exception {
        // Marks the inherited call type as fingerprint before any inherited helper runs.
        callType = CallType.FINGER;

        boolean isInFinger = CryptoUtils.isHardwareBackedKey(context4);
        boolean hasFingerEnroll = CryptoUtils.hasFingerprintEnrolled(context4);
        final YESsafeResultBean resultBean = new YESsafeResultBean();
        // Enrollment needs both a hardware-backed key and at least one enrolled finger; if either
        // is missing it reports -10301 and stops before touching the session or storage.
        if (!isInFinger || !hasFingerEnroll) {
            resultBean.setCode(-10301);
            logger4.e(TAG, StringDecryptor.decrypt(8746) + resultBean.getCode() + StringDecryptor.decrypt(8752));

            callback.returnYESsafeResultBean(resultBean, -1, null);
            return;
        }

        // True when isSessionEmpty reports no session. That branch creates one, while the else
        // branch checks that the existing session is valid and belongs to this user.
        boolean isActive = isSessionEmpty();
        if (isActive) {

            String secretObject = getStoredSecret(userId, context4);
            boolean hasSecret = StringUtils.isNotEmpty(secretObject);
            // A secret already stored for this user blocks enrollment with -10308.
            if (hasSecret) {
                resultBean.setCode(-10308);
                logger4.e(TAG, StringDecryptor.decrypt(8746) + resultBean.getCode() + StringDecryptor.decrypt(8747));
                callback.returnYESsafeResultBean(resultBean, -1, null);
                return;
            }

            String randomKey;

            try {
                // wbcEncrypt supplies the random key that becomes the session key; an empty result
                // and any exception both end with -10406, and no session is saved.
                randomKey = wbcEncrypt();
                if (StringUtils.isEmpty(randomKey)) {
                    resultBean.setCode(-10406);
                    logger4.e(TAG, StringDecryptor.decrypt(8746) + resultBean.getCode());
                    callback.returnYESsafeResultBean(resultBean, -1, null);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger4.e(TAG, StringDecryptor.decrypt(8748) + e.getMessage());
                resultBean.setCode(-10406);
                callback.returnYESsafeResultBean(resultBean, -1, null);
                return;
            }

            // The key is local to this branch, so the success callback reads the session key back
            // with getSessionRandomKey instead of capturing randomKey.
            saveSession(userId, randomKey, context4);

        } else {

            // An expired or otherwise invalid session is reported with the code checkSessionExpiry
            // gave, unchanged.
            YESsafeResultBean checkSession = checkSessionExpiry(context4);
            if (checkSession.getCode() != 0) {
                logger4.e(TAG, StringDecryptor.decrypt(8746) + checkSession.getCode());
                callback.returnYESsafeResultBean(checkSession, -1, null);
                return;
            }

            // Any nonzero result from checkUserId is replaced by -10309 before it is reported.
            YESsafeResultBean check = checkUserId(context4, userId);

            if (check.getCode() != 0) {
                check.setCode(-10309);
                logger4.e(TAG, StringDecryptor.decrypt(8746) + check.getCode() + StringDecryptor.decrypt(8749));
                callback.returnYESsafeResultBean(check, -1, null);
                return;
            }

            // Same duplicate-secret check as in the new-session branch, reporting -10308.
            String secretObject = getStoredSecret(userId, context4);
            boolean hasSecret = StringUtils.isNotEmpty(secretObject);
            if (hasSecret) {
                check.setCode(-10308);
                logger4.e(TAG, StringDecryptor.decrypt(8746) + check.getCode() + StringDecryptor.decrypt(8747));
                callback.returnYESsafeResultBean(check, -1, null);
                return;
            }

        }

        logger4.d(TAG);
        // One preference entry is removed before the prompt, and commit writes it synchronously,
        // so the removal is stored before authenticate is called.
        final SharedPreferences prefs = KeyStoreManager.getPreferences(activity);

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(StringDecryptor.decrypt(8750));
        editor.commit();
        // The handler is built from the activity and stored in the field so that cancelFinger can
        // reach it.
        final FingerprintHandler fingerprintHandler = FingerprintHandler.getInstance(activity);
        this.fingerprintHandler = fingerprintHandler;

        // The failure, help, cancel and error callbacks each report a code through callback,
        // dismiss the handler's dialog if one is shown and clear authInProgress.
        AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result, String flowlogTransType) {
                YESsafeResultBean resultBean1 = new YESsafeResultBean();

                try {
                    new JSONObject();
                    String randomKey = getSessionRandomKey();
                    // The cipher from the authenticated CryptoObject encrypts the session's random
                    // key, along with a storage key built from userId, so the stored secret is
                    // tied to the key this fingerprint match unlocked.
                    String secret = encryptData(randomKey, StringDecryptor.decrypt(7233), buildStorageKey(userId), userId, result.getCryptoObject().getCipher());
                    logger4.d(TAG, StringDecryptor.decrypt(7234));
                    int maxTryCount, maxTryCountAfterLock;
                    int autoAuthTime;
                    // Retry and lock limits come from YESTokenAPIConstant, and the stored counters
                    // start at zero.
                    maxTryCount = YESTokenAPIConstant.maxFailed;
                    maxTryCountAfterLock = YESTokenAPIConstant.maxLock;
                    // lockSec is scaled to milliseconds, so a lockSec of 30 gives an autoAuthTime
                    // of 30000.
                    autoAuthTime = YESTokenAPIConstant.lockSec * 1000;
                    SecretObjectBean secretObject = new SecretObjectBean(secret, maxTryCount, maxTryCountAfterLock, autoAuthTime, 0, 0, userId);
                    saveSecretObject(secretObject, context4);


                    // The session is saved again with the same key, now that the secret object is
                    // stored.
                    saveSession(userId, randomKey, context4);

                    logger4.d(TAG, StringDecryptor.decrypt(7235));

                    // Code 0 tells the caller that enrollment finished.
                    resultBean1.setCode(0);
                    logger4.d(TAG, StringDecryptor.decrypt(7236));

                    if (callback != null)
                        callback.returnYESsafeResultBean(resultBean1, -1, null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    logger4.e(TAG, StringDecryptor.decrypt(7237) + e1.getMessage());

                    // Any exception while encrypting or saving is reported as -10403; the dialog
                    // is still dismissed, because that step sits after the try/catch.
                    resultBean1.setCode(-10403);
                    logger4.e(TAG, StringDecryptor.decrypt(7238) + resultBean1.getCode() + StringDecryptor.decrypt(7239));
                    if (callback != null)
                        callback.returnYESsafeResultBean(resultBean1, -1, null);
                }
                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                YESsafeResultBean errorcode = new YESsafeResultBean();
                // A finger that does not match is reported as -10302.
                errorcode.setCode(-10302);
                logger4.e(TAG, StringDecryptor.decrypt(7229) + errorcode.getCode() + StringDecryptor.decrypt(7230));
                callback.returnYESsafeResultBean(errorcode, -1, null);

                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }

                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }

            @Override
            public void onAuthenticationHelp(int errorCode, int extenderror, CharSequence errorString) {
                YESsafeResultBean errorcode = new YESsafeResultBean();
                // The platform's help code, extra code and message are passed through unchanged.
                errorcode.setCode(errorCode);
                logger4.d(TAG, StringDecryptor.decrypt(7242) + errorcode.getCode() + StringDecryptor.decrypt(7243));
                callback.returnYESsafeResultBean(errorcode, extenderror, errorString);

                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }

                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }

            @Override
            public void onCancelled() {
                YESsafeResultBean errorcode = new YESsafeResultBean();
                // A cancelled prompt is reported as -10303.
                errorcode.setCode(-10303);
                logger4.e(TAG, StringDecryptor.decrypt(7240) + errorcode.getCode() + StringDecryptor.decrypt(7241));
                callback.returnYESsafeResultBean(errorcode, -1, null);
                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }

                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, int extenderror, CharSequence errorString) {
                YESsafeResultBean errorcode = new YESsafeResultBean();
                // The platform's error code, extra code and message are passed through unchanged.
                errorcode.setCode(errorCode);
                logger4.e(TAG, StringDecryptor.decrypt(7231) + errorcode.getCode() + StringDecryptor.decrypt(7232));
                callback.returnYESsafeResultBean(errorcode, extenderror, errorString);

                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }

                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }
        };

        // Starts the prompt with 0 in the third argument, where authenticateFinger passes 1, and
        // forwards passWithCode.
        fingerprintHandler.authenticate(passWithCode, activity, 0, StringDecryptor.decrypt(8751), authCallback);
    }

    /**
     * Authenticate finger print
     */
    public void authenticateFinger(boolean passWithCode, final Activity activity, final String userId, final CallBackResult callback) throws Exception {
        callType = CallType.FINGER;

        // Unlike enrollment, only hardware-backed key support is checked here, not whether any
        // finger is enrolled.
        boolean isInFinger = CryptoUtils.isHardwareBackedKey(context4);
        final YESsafeResultBean resultBean = new YESsafeResultBean();
        if (!isInFinger) {

            resultBean.setCode(-10301);
            logger4.e(TAG, StringDecryptor.decrypt(8753) + resultBean.getCode() + StringDecryptor.decrypt(8754));

            callback.returnYESsafeResultBean(resultBean, -1, null);
            return;
        }

        // When isSecretOwner rejects userId, the same -10301 code is used as for missing hardware.
        boolean isSecretOwner = isSecretOwner(userId, context4);
        if (!isSecretOwner) {
            resultBean.setCode(-10301);
            logger4.e(TAG, StringDecryptor.decrypt(8753) + resultBean.getCode() + StringDecryptor.decrypt(8755));
            callback.returnYESsafeResultBean(resultBean, -1, null);
            return;
        }


        // An invalid key stops the call with -10314 before any prompt is shown.
        boolean isKeyValid = CryptoUtils.isKeyValid(StringDecryptor.decrypt(8756), null);

        if (!isKeyValid) {

            resultBean.setCode(-10314);
            logger4.e(TAG, StringDecryptor.decrypt(8753) + resultBean.getCode() + StringDecryptor.decrypt(8757));
            callback.returnYESsafeResultBean(resultBean, -1, null);
            return;
        }

        // Here the handler is built from the stored context rather than from the activity.
        final FingerprintHandler fingerprintHandler = FingerprintHandler.getInstance(context4);
        this.fingerprintHandler = fingerprintHandler;

        AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result, String flowlogTransType) {
                // The outer try/finally dismisses the dialog and clears authInProgress whether
                // decryption succeeds or fails.
                try {

                    YESsafeResultBean resultBean1 = new YESsafeResultBean();
                    try {
                        String secretObject = getStoredSecret(userId, context4);
                        // The stored secret is JSON, parsed with Gson into the same bean type that
                        // enrollment saved.
                        SecretObjectBean secrretObject = new Gson().fromJson(secretObject, SecretObjectBean.class);
                        logger4.d(TAG, StringDecryptor.decrypt(15310));

                        String encrypted = secrretObject.getEncrypted_key();
                        logger4.d(TAG, StringDecryptor.decrypt(15311));

                        // Builds the storage key from userId in the same way enrollment did, so
                        // decryption uses the same inputs that encrypted the secret.
                        String userId2 = buildStorageKey(userId);

                        // The cipher unlocked by this match decrypts the stored key, and the
                        // recovered value becomes the session key below.
                        String secret = decryptData(encrypted, StringDecryptor.decrypt(15312), userId2, userId, result.getCryptoObject().getCipher());
                        logger4.i(TAG, StringDecryptor.decrypt(15313));

                        // A successful match resets the failure count and the next retry time,
                        // then stores the updated object.
                        secrretObject.setFailedAttempts(0);
                        secrretObject.setNextRetryTime(0L);
                        storeSecretObject(secrretObject, context4);

                        // Saves a session from the recovered secret, the value that enrollment
                        // encrypted.
                        saveSession(userId, secret, context4);
                        resultBean1.setCode(0);
                        if (callback != null) {
                            callback.returnYESsafeResultBean(resultBean1, -1, null);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        logger4.e(TAG, StringDecryptor.decrypt(15309) + e1.getMessage());
                        resultBean1 = new YESsafeResultBean();
                        // On failure, a changed set of enrolled fingerprints gives -10307, and any
                        // other failure gives -10402.
                        boolean hasFingerprintChanged = FingerprintHandler.hasFingerprintChanged(context4);

                        if (hasFingerprintChanged) {
                            resultBean1.setCode(-10307);
                            logger4.e(TAG, StringDecryptor.decrypt(15314) + resultBean1.getCode() + StringDecryptor.decrypt(15315));
                        } else {

                            resultBean1.setCode(-10402);
                            logger4.e(TAG, StringDecryptor.decrypt(15314) + resultBean1.getCode() + StringDecryptor.decrypt(15316));
                        }

                        if (callback != null)
                            callback.returnYESsafeResultBean(resultBean1, -1, null);

                    }
                } finally {

                    // This runs for both outcomes above, so the prompt never stays on screen after
                    // a success callback.
                    if (fingerprintHandler.authDialog != null) {
                        fingerprintHandler.authDialog.dismiss();
                    }

                    if (fingerprintHandler != null) {
                        fingerprintHandler.authInProgress = false;
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {

                YESsafeResultBean errorcode = new YESsafeResultBean();
                // A finger that does not match is reported as -10302.
                errorcode.setCode(-10302);
                logger4.e(TAG, StringDecryptor.decrypt(15305) + errorcode.getCode() + StringDecryptor.decrypt(15306));
                callback.returnYESsafeResultBean(errorcode, -1, null);
                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }

                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }

            @Override
            public void onAuthenticationHelp(int errorCode, int extenderror, CharSequence errorString) {
                YESsafeResultBean errorcode = new YESsafeResultBean();
                // The platform's help code and message are passed through unchanged.
                errorcode.setCode(errorCode);
                logger4.d(TAG, StringDecryptor.decrypt(15319) + errorcode.getCode() + StringDecryptor.decrypt(15320));
                callback.returnYESsafeResultBean(errorcode, extenderror, errorString);

                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }

                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }

            @Override
            public void onCancelled() {
                YESsafeResultBean errorcode = new YESsafeResultBean();
                // A cancelled prompt is reported as -10303.
                errorcode.setCode(-10303);
                logger4.e(TAG, StringDecryptor.decrypt(15317) + errorcode.getCode() + StringDecryptor.decrypt(15318));
                callback.returnYESsafeResultBean(errorcode, -1, null);
                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }
                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, int extenderror, CharSequence errorString) {
                YESsafeResultBean errorcode = new YESsafeResultBean();
                // The platform's error code and message are passed through unchanged.
                errorcode.setCode(errorCode);
                logger4.e(TAG, StringDecryptor.decrypt(15307) + errorcode.getCode() + StringDecryptor.decrypt(15308));
                callback.returnYESsafeResultBean(errorcode, extenderror, errorString);
                if (fingerprintHandler.authDialog != null) {
                    fingerprintHandler.authDialog.dismiss();
                }

                if (fingerprintHandler != null) {
                    fingerprintHandler.authInProgress = false;
                }
            }
        };

        // Starts the prompt with 1 in the third argument, where enrollment passes 0.
        fingerprintHandler.authenticate(passWithCode, activity, 1, StringDecryptor.decrypt(8758), authCallback);

    }

    /**
     * Delete Token from Key Store
     */
    public YESsafeResultBean unbindFinger() throws Exception {
        // Unlike the two prompt methods, this one runs synchronously and returns its result.
        callType = CallType.FINGER;

        YESsafeResultBean result = new YESsafeResultBean();

        // With no session it returns -10005 and deletes nothing.
        boolean isActive = isSessionEmpty();
        if (isActive) {

            result.setCode(-10005);
            logger4.e(TAG, StringDecryptor.decrypt(8759) + result.getCode() + StringDecryptor.decrypt(8760));
            return result;
        }

        // An expired or invalid session returns the code that checkSessionExpiry produced.
        YESsafeResultBean check = checkSessionExpiry(context4);

        if (check.getCode() != 0) {

            check.setCode(check.getCode());
            logger4.e(TAG, StringDecryptor.decrypt(8759) + check.getCode());
            return check;
        }

        // The user to remove is taken from the current session, not from a parameter.
        String userId = getSessionKeyBean().getUserid();

        // If isCurrentUser rejects the session's user, the call returns -10309.
        boolean isValid = isCurrentUser(userId);
        if (!isValid) {

            check.setCode(-10309);
            logger4.e(TAG, StringDecryptor.decrypt(8759) + check.getCode() + StringDecryptor.decrypt(8761) + userId + StringDecryptor.decrypt(8762));
            return check;
        }

        // When checkLoginMethod holds, a user with no secret backup, no stored user record and no
        // secret object gets -1 and nothing is deleted; otherwise the session key is reset before
        // deletion.
        if (checkLoginMethod(context4)) {
            if (!hasSecretBackup(userId, context4) && !isStoredUser(userId, context4) && !hasSecretObject(userId, context4)) {
                check.setCode(-1);
                return check;
            }
            resetSessionKey();
        }

        // FingerprintHandler serves as the KeyStoreManager here; both a key and a key entry are
        // removed from the keystore.
        KeyStoreManager keyStoreManager = FingerprintHandler.getInstance(context4);
        keyStoreManager.deleteKey(StringDecryptor.decrypt(8763));
        keyStoreManager.deleteKeyEntry(StringDecryptor.decrypt(8764));

        // Clears the SDK's stored data for this user after the keystore entries are gone.
        clearSdkData(context4, userId);

        final SharedPreferences prefs = KeyStoreManager.getPreferences(context4);
        SharedPreferences.Editor editor = prefs.edit();
        // One preference entry is removed and committed synchronously before success is reported.
        editor.remove(StringDecryptor.decrypt(8765));
        editor.commit();

        logger4.d(TAG, StringDecryptor.decrypt(8766));

        // Code 0 tells the caller that removal finished.
        check.setCode(0);
        return check;
    }

    /**
     * Stop Fingerprint Scanner listeners
     */
    public void cancelFinger() {
        // Does nothing if no prompt has been started on this instance, because the field is still
        // null.
        FingerprintHandler fingerprintHandler = this.fingerprintHandler;
        if (fingerprintHandler != null) {
            fingerprintHandler.cancelAuthentication();
        }
    }
}
