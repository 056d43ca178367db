/*
 * Wraps a face-biometrics SDK object to enroll, verify, update and remove a user's face, and ties
 * each result to a session key and a stored secret object kept per phone number. Initialisation
 * must come first: initialize or initContext builds the single instance, whose constructor fills
 * the static context3 and logger3 that initSdk and every later method read. Enrollment encrypts
 * the session key under the hash the SDK returns for the face and stores it with attempt and lock
 * limits. Verification recovers the session key with a fresh hash, tracks failed attempts, and may
 * lock the user or clear their data. Update and removal both start from the current session's
 * user.
 */
package com.galtenex.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galtenex.callback.CallType;
import com.galtenex.handle.HmacKeyProvider;
import com.galtenex.vccard.algorithm.CryptoHelper;
import com.galtenex.vccard.bean.SecretObjectBean;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.vccard.utils.DeviceIdProvider;
import com.galtenex.vccard.utils.ErrorCodeMapper;
import com.galtenex.vccard.utils.StringUtils;
import com.galtenex.yessafe.log4j.LogFactory;
import com.galtenex.yessafe.log4j.LogUtils;
import com.galtenex.yessafe.sdk.FaceResult;
import com.galtenex.yessafe.sdk.IYESsafeFaceBiometrics;

import java.util.HashMap;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

/**
 * Face-specific subclass of AuthSessionManager with a singleton instance; callers get results as
 * YESsafeResultBean codes rather than exceptions for most failures.
 */
public class FaceAuthManager extends AuthSessionManager {

    /**
     * Created under the class lock by initialize or initContext, and set back to null whenever SDK
     * setup fails, so the next initialisation call tries again.
     */
    private static FaceAuthManager instance = null;

    /**
     * Null means the SDK is not ready; enroll, verify and removeCurrentFace return -10601 in that
     * case, while update and unregister call it without that check.
     */
    public static IYESsafeFaceBiometrics faceBiometrics = null;


    /**
     * Static so the static initSdk can reach it; each constructor call overwrites it for every
     * user of the class.
     */
    public static Context context3 = null;
    public static final String TAG = null;
    /**
     * Set by the constructor and used by the static methods, so logging in initSdk depends on an
     * instance having been built first.
     */
    static LogFactory logger3 = null;

    static {
        // Static initialisers run when the class loads, so this registration happens before any
        // StringDecryptor.decrypt call in this class.
        StringDecryptor.register(FaceAuthManager.class, 470);
    }

    /**
     * Private, so instances come only from initialize or initContext; it writes the shared statics
     * as well as the base-class state.
     */
    private FaceAuthManager(Context context) {
        super(context);
        this.context3 = context;
        this.logger3 = LogUtils.getInstall(this.context3);
    }


    /**
     * Only the first successful call builds anything; later calls return at once, even with a
     * different devinfo. On failure the instance is dropped and a new Exception carrying the
     * cause's message is thrown.
     */
    public static void initialize(Context context, String devinfo) throws Exception {
        synchronized (FaceAuthManager.class) {
            if (null == instance) {
                instance = new FaceAuthManager(context);
                try {
                    initSdk(devinfo);//初始化SDK
                } catch (Exception e) {
                    logger3.e(TAG, StringDecryptor.decrypt(8387) + e.getMessage());
                    instance = null;
                    throw new Exception(StringDecryptor.decrypt(8386) + e.getMessage());
                }
            }
        }
    }

    /**
     * Same as initialize but passes a null devInfo to the SDK and returns the instance, including
     * one built earlier by initialize.
     */
    public static FaceAuthManager initContext(Context context) throws Exception {
        synchronized (FaceAuthManager.class) {
            if (null == instance) {
                instance = new FaceAuthManager(context);
                try {
                    initSdk(null);//初始化SDK
                } catch (Exception e) {
                    logger3.e(TAG, StringDecryptor.decrypt(8385) + e.getMessage());
                    instance = null;
                    throw new Exception(StringDecryptor.decrypt(8384) + e.getMessage());
                }
            }

            return instance;
        }
    }

    /**
     * Loads the class named by a looked-up string and takes its first enum constant as the SDK
     * implementation, then initialises it once. Any failure clears both faceBiometrics and
     * instance so a later call can retry, and the exception is rethrown; the success log runs even
     * when the SDK was already set up.
     */
    public static void initSdk(String devInfo) throws Exception {
        try {
            if (faceBiometrics == null) {
                //导入接口对象
                faceBiometrics = (IYESsafeFaceBiometrics) Class.forName(
                        StringDecryptor.decrypt(8389)).
                        getEnumConstants()[0];
                // Uses context3, which is only set once the constructor has run.
                faceBiometrics.init(context3, devInfo); //初始化实例
            }
        } catch (ClassNotFoundException ce) {
            ce.printStackTrace();
            faceBiometrics = null;
            instance = null;
            logger3.e(TAG, StringDecryptor.decrypt(8388) + ce.getMessage());
            throw ce;
        } catch (Exception ex) {
            ex.printStackTrace();
            faceBiometrics = null;
            instance = null;
            logger3.e(TAG, StringDecryptor.decrypt(8388) + ex.getMessage() + StringDecryptor.decrypt(8391) + devInfo);
            throw ex;
        }
        logger3.i(TAG, StringDecryptor.decrypt(8390));
    }


    /**
     * Returns -10601 without an SDK, -10308 if a secret already exists for the number, -10406 if
     * no session key can be made, -10307 on a user mismatch, -10512 if encrypting or storing
     * fails, or the mapped SDK code when enrollment fails.
     */
    public YESsafeResultBean enroll(String phonenumber,
                                    byte[] faceImage, HashMap<String, String> params, int maxAttempts,
                                    int lockAttempts, int lockDuration) throws Exception {
        // Set before the base-class calls in this method so they run for the face variant.
        callType = CallType.FACE;
        YESsafeResultBean returnResult = new YESsafeResultBean();
        if (null == faceBiometrics) {
            returnResult.setCode(-10601);
            logger3.e(TAG, StringDecryptor.decrypt(8415) + returnResult.getCode() + StringDecryptor.decrypt(8416));
            return returnResult;
        }

        // With no session yet, a new encrypted session key is made by wbcEncrypt and saved under
        // this phone number before the SDK is called.
        if (isSessionEmpty()) {
            // A stored secret means this number already has an enrolled face, so enrollment stops
            // here.
            if (StringUtils.isNotEmpty(getStoredSecret(phonenumber, context3))) {
                returnResult.setCode(-10308);
                logger3.e(TAG, StringDecryptor.decrypt(8415) + returnResult.getCode() + StringDecryptor.decrypt(8417));
                return returnResult;
            }

            // 获取sessionkey
            logger3.d(TAG, StringDecryptor.decrypt(8419));
            String encryptSessionkey = null;
            try {
                encryptSessionkey = wbcEncrypt();
                if (StringUtils.isEmpty(encryptSessionkey)) {
                    returnResult.setCode(-10406);
                    logger3.e(TAG, StringDecryptor.decrypt(8415) + returnResult.getCode());
                    return returnResult;
                }
            } catch (Exception e) {
                e.printStackTrace();
                returnResult.setCode(-10406);
                logger3.e(TAG, StringDecryptor.decrypt(8420) + e.getMessage());
                return returnResult;
            }

            saveSession(phonenumber, encryptSessionkey, context3);

        } else {
            logger3.d(TAG, StringDecryptor.decrypt(8421));
            // With an existing session, it must be unexpired and belong to the same phone number.
            YESsafeResultBean checkResult = checkSessionExpiry(context3);
            if (checkResult.getCode() != 0) {
                logger3.e(TAG, StringDecryptor.decrypt(8415) + checkResult.getCode() + StringDecryptor.decrypt(8418));
                return checkResult;
            }

            // Whatever non-zero code checkUserId returns is replaced by -10307.
            returnResult = checkUserId(context3, phonenumber);
            if (returnResult.getCode() != 0) {
                returnResult.setCode(-10307);
                logger3.e(TAG, StringDecryptor.decrypt(8415) + returnResult.getCode() + StringDecryptor.decrypt(8422));
                return returnResult;
            }

            if (StringUtils.isNotEmpty(getStoredSecret(phonenumber, context3))) {
                returnResult.setCode(-10308);
                logger3.e(TAG, StringDecryptor.decrypt(8415) + returnResult.getCode() + StringDecryptor.decrypt(8417));
                return returnResult;
            }
        }

        // The device id and phone number are put into the caller's own map, so the caller sees
        // these entries after the call.
        String devId = DeviceIdProvider.getDeviceId(context3);
        params.put(StringDecryptor.decrypt(8423), devId);
        params.put(StringDecryptor.decrypt(8424), phonenumber);

        logger3.d(TAG, StringDecryptor.decrypt(8425));
        FaceResult enrollResult = faceBiometrics.enrollFace(faceImage, params);
        if (enrollResult.getCode() == 0) {
            String encryptedHash = enrollResult.getHash();

            logger3.d(TAG, StringDecryptor.decrypt(8426));
            //检查session是否过期，解密获取sessionkey
            try {
                // The session is checked again because it may have expired while the SDK enrolled
                // the face.
                returnResult = checkSessionExpiry(context3); //checkSessionExpiry 再次检查sessionKey状态
                if (returnResult.getCode() == 0) {
                    String sessionKey = getSessionRandomKey(); //获取sessionkey

                    logger3.d(TAG, StringDecryptor.decrypt(8427));
                    //使用sessionkey对hash加密
                    String EncryptedKey = encryptData(sessionKey, encryptedHash,
                            buildStorageKey(phonenumber), phonenumber, null);

                    // The encrypted key is stored together with the caller's maxAttempts,
                    // lockAttempts and lockDuration, which verify later reads to decide on
                    // locking.
                    SecretObjectBean secret = new SecretObjectBean(EncryptedKey, maxAttempts,
                            lockAttempts, lockDuration, 0, 0, phonenumber);

                    logger3.d(TAG, StringDecryptor.decrypt(8428));
                    //注册时，存储secret对象
                    saveSecretObject(secret, context3);

                    logger3.d(TAG, StringDecryptor.decrypt(8429));
                    //注册时，存储session
                    saveSession(phonenumber, sessionKey, context3);
                    logger3.d(TAG, StringDecryptor.decrypt(8430));
                    returnResult.setCode(0);
                } else {
                    logger3.e(TAG, StringDecryptor.decrypt(8415) + returnResult.getCode() + StringDecryptor.decrypt(8418));
                    return returnResult;
                }

            } catch (Exception e) {
                e.printStackTrace();
                logger3.e(TAG, StringDecryptor.decrypt(8431) + e.getMessage());
                returnResult.setCode(-10512);
                return returnResult;
            }

        } else {
            //sdk入库时出错，处理错误码
            int theErrorCode = ErrorCodeMapper.mapErrorCode(enrollResult.getCode());
            // The logged code is still the default of the new result bean; the mapped SDK code is
            // set on the next line.
            logger3.e(TAG, StringDecryptor.decrypt(8415) + returnResult.getCode() + StringDecryptor.decrypt(8432) + enrollResult.getCode() + StringDecryptor.decrypt(8433));
            returnResult.setCode(theErrorCode);
        }

        return returnResult;
    }


    /**
     * Returns 0 when the face matches and the session key is recovered; -10301 if not enrolled,
     * -10603 while locked, -10604 or -10602 after failed decryption, -10001 for an empty hash, or
     * the mapped SDK code.
     */
    public YESsafeResultBean verify(String phonenumber, byte[] faceImage, float scoreT,
                                    HashMap<String, String> params) throws Exception {
        callType = CallType.FACE;
        YESsafeResultBean result = new YESsafeResultBean();
        if (null == faceBiometrics) {
            result.setCode(-10601);
            logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode() + StringDecryptor.decrypt(8393));
            return result;
        }

        //根据用户名，获取secret对象
        logger3.d(TAG, StringDecryptor.decrypt(8394));
        // The stored secret is a JSON string, parsed with Gson below.
        String encryptSecrect = getStoredSecret(phonenumber, context3);

        if (StringUtils.isEmpty(encryptSecrect)) {
            result.setCode(-10301);
            logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode() + StringDecryptor.decrypt(8395));
            return result;
        }
        logger3.d(TAG, StringDecryptor.decrypt(8396));

        logger3.d(TAG, StringDecryptor.decrypt(8397));
        String devId = DeviceIdProvider.getDeviceId(context3);
        params.put(StringDecryptor.decrypt(8398), devId);
        params.put(StringDecryptor.decrypt(8399), phonenumber);
        FaceResult verifyResult = faceBiometrics.verifyFace(faceImage, scoreT, params);
        // The score is copied before the code is checked, so callers also get it on failure.
        result.setScore(verifyResult.getScore());
        if (verifyResult.getCode() == 0) {
            String encryptedHash = verifyResult.getHash(); //hash 进行加密

            logger3.d(TAG, StringDecryptor.decrypt(8400));

            JSONObject returnObject = new JSONObject();
            //判断是否锁定（并获取锁定时间）;
            SecretObjectBean SecretBean = null;
            try {
                if (StringUtils.isNotEmpty(encryptedHash)) {
                    Gson gson = new Gson();
                    SecretBean = gson.fromJson(encryptSecrect, SecretObjectBean.class);
                    long currentTimestamp = System.currentTimeMillis();
                    long nextAvailableTimestamp = SecretBean.getNextRetryTime();//获取SecretBean中设定：下次可重试时间
                    int totalFailedAttemptsAllowed = SecretBean.getMaxAttempts();//获取secretBean中设定：最大次数
                    int failedAttemptsSoFar = SecretBean.getFailedAttempts();//获取secretBean中设定：失败总次数
                    logger3.d(TAG, StringDecryptor.decrypt(8402));
                    // While locked, the call returns without changing counters. Example:
                    // nextRetryTime 60000, now 30000, maxAttempts 5, failed 3 gives -10603 with 2
                    // remaining.
                    if (currentTimestamp < nextAvailableTimestamp) { //比较，如果在锁定时间段内
                        result.setCode(-10603);
                        result.setRemainderAttempts(totalFailedAttemptsAllowed - failedAttemptsSoFar);
                        result.setNextRetryTime(SecretBean.getNextRetryTime());
                        logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode() + StringDecryptor.decrypt(8403));
                        return result;
                    }

                    logger3.d(TAG, StringDecryptor.decrypt(8404));
                    String encrypted_key = SecretBean.getEncrypted_key();
                    String plainText = null;
                    CryptoHelper cryptohelper = new CryptoHelper(256);

                    logger3.d(TAG, StringDecryptor.decrypt(8405));
                    logger3.d(TAG, StringDecryptor.decrypt(8406));
                    // Any exception here, such as from a hash that does not match the one used at
                    // enrollment, goes to the catch below and counts as a failed attempt.
                    plainText = decryptData(encrypted_key, encryptedHash,
                            buildStorageKey(phonenumber), phonenumber, null);

                    logger3.d(TAG, StringDecryptor.decrypt(8407));
                    //重置锁定信息
                    SecretBean.setFailedAttempts(0);
                    SecretBean.setNextRetryTime(0);

                    logger3.d(TAG, StringDecryptor.decrypt(8408));
                    storeSecretObject(SecretBean, context3);//将secret对象（用户成功生物认证时）存储

                    logger3.d(TAG, StringDecryptor.decrypt(8409));
                    // The recovered plain session key becomes the active session for this number.
                    saveSession(phonenumber, plainText, context3);// 认证通过后，保存session（明文sessionkey）

                    result.setCode(0);
                    logger3.d(TAG, StringDecryptor.decrypt(8410));
                } else {
                    result.setCode(-10001);
                    logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode() + StringDecryptor.decrypt(8401));
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger3.e(TAG, StringDecryptor.decrypt(8411) + e.getMessage());

                if (SecretBean != null) {
                    int failedAttempts = SecretBean.getFailedAttempts() + 1;
                    int maxAttempts = SecretBean.getMaxAttempts();
                    int lockAttempts = SecretBean.getLockAttempts();

                    int remainderAttempts = maxAttempts - failedAttempts;
                    if (failedAttempts >= maxAttempts) {
                        // Reaching maxAttempts clears the user's SDK data without storing the
                        // updated counters.
                        clearSdkData(context3, phonenumber);

                        result.setCode(-10602);
                        logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode() + StringDecryptor.decrypt(8412));
                        return result;

                    } else if (failedAttempts >= lockAttempts) {
                        //超过当前锁定次数，开始锁定
                        long currentTimestamp = System.currentTimeMillis();
                        long nextAvailableTimestamp = currentTimestamp
                                + SecretBean.getLockDuration();
                        SecretBean.setNextRetryTime(nextAvailableTimestamp);
                        logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode());
                        SecretBean.setFailedAttempts(failedAttempts);
                        storeSecretObject(SecretBean, context3);
                        result.setRemainderAttempts(remainderAttempts);
                        result.setNextRetryTime(nextAvailableTimestamp);
                        result.setCode(-10603);
                        return result;

                    } else {
                        logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode());
                        SecretBean.setFailedAttempts(failedAttempts);
                        storeSecretObject(SecretBean, context3);
                        result.setRemainderAttempts(maxAttempts - failedAttempts);
                        result.setNextRetryTime(0);
                        result.setCode(-10604);
                        return result;
                    }
                }
                // Reached only when the exception came before the secret was parsed, so no attempt
                // is counted.
                result.setCode(-10601);
                return result;
            }

        } else { //SDK生物认证返回验证失败的情况
            //sdk认证失败时，处理错误码
            int theErrorCode = ErrorCodeMapper.mapErrorCode(verifyResult.getCode());
            logger3.e(TAG, StringDecryptor.decrypt(8392) + result.getCode() + StringDecryptor.decrypt(8413) + verifyResult.getCode() + StringDecryptor.decrypt(8414) + verifyResult.getScore());
            result.setCode(theErrorCode);
            return result;
        }
        // Reached only after a successful verification, with code 0.
        return result;
    }


    /**
     * Requires an active session, whose user is the one updated. The old face is checked through
     * verify, which can also lock or clear the user, before the SDK replaces it. Any exception
     * becomes -1.
     */
    public YESsafeResultBean update(byte[] oldFaceImage, byte[] newFaceImage, float scoreT,
                                    HashMap<String, String> params, HashMap<String, String> bioPolicy)
            throws Exception {
        callType = CallType.FACE;
        YESsafeResultBean returnResult = new YESsafeResultBean();

        try {
            if (isSessionEmpty()) {
                returnResult.setCode(-10005);
                logger3.e(TAG, StringDecryptor.decrypt(8434) + returnResult.getCode());
                return returnResult;
            }

            String phonenumber = getSessionUserId();

            //根据用户名，获取secret对象
            logger3.d(TAG, StringDecryptor.decrypt(8435));
            String encryptSecrect = getStoredSecret(phonenumber, context3);
            logger3.d(TAG, StringDecryptor.decrypt(8436));
            // No stored secret for the session user gives -1 instead of the -10301 that verify
            // would return.
            if (StringUtils.isEmpty(encryptSecrect)) {
                returnResult.setCode(-1);
                logger3.e(TAG, StringDecryptor.decrypt(8434) + returnResult.getCode() + StringDecryptor.decrypt(8437));
                return returnResult;
            }

            logger3.d(TAG, StringDecryptor.decrypt(8438));
            // On success verify has already reset the failure counters and saved the session key.
            returnResult = verify(phonenumber, oldFaceImage, scoreT, params);
            if (returnResult.getCode() != 0) {

                logger3.e(TAG, StringDecryptor.decrypt(8434) + returnResult.getCode() + StringDecryptor.decrypt(8448) + returnResult.getCode() + StringDecryptor.decrypt(8449) + returnResult.getScore() + StringDecryptor.decrypt(8439));
                returnResult.setCode(returnResult.getCode());
                returnResult.setScore(returnResult.getScore());
                return returnResult;
            }

            //sdk认证成功时
            logger3.d(TAG, StringDecryptor.decrypt(8440));
            logger3.d(TAG, StringDecryptor.decrypt(8441));

            params.put(StringDecryptor.decrypt(8442), DeviceIdProvider.getDeviceId(context3));
            params.put(StringDecryptor.decrypt(8443), phonenumber);
            FaceResult updatefaceResult = faceBiometrics.updateFace(oldFaceImage, newFaceImage,
                    scoreT, params, bioPolicy);

            if (updatefaceResult.getCode() == 0) {
                String encryptedHash = updatefaceResult.getHash();

                logger3.d(TAG, StringDecryptor.decrypt(8444));
                //更新SecretObject的密钥信息
                String orignalAlgorithm = buildStorageKey(phonenumber);
                // The secret's encrypted key is redone with the hash of the new face so later
                // verify calls work with the new image.
                returnResult = updateEncryptedKey(encryptedHash, phonenumber, orignalAlgorithm);
                if (returnResult.getCode() == 0) {
                    logger3.d(TAG, StringDecryptor.decrypt(8445));
                    // Called only after the secret was updated successfully.
                    resetSessionKey();
                    logger3.d(TAG, StringDecryptor.decrypt(8446));
                    returnResult.setCode(0);

                } else { //更新失败时
                    logger3.e(TAG, StringDecryptor.decrypt(8434) + returnResult.getCode());
                    returnResult.setCode(returnResult.getCode());
                    return returnResult;
                }

            } else { //更新人脸图片不入库时
                logger3.e(TAG, StringDecryptor.decrypt(8434) + returnResult.getCode() + StringDecryptor.decrypt(8447) + returnResult.getCode() + StringDecryptor.decrypt(8439));
                // The logged code is that of the earlier verify, while the returned code comes
                // from the SDK's update result.
                returnResult.setCode(ErrorCodeMapper.mapErrorCode(updatefaceResult.getCode()));
                return returnResult;
            }

        } catch (Exception e) {
            logger3.e(TAG, StringDecryptor.decrypt(8450) + e.getMessage());
            returnResult.setCode(-1);
        }
        return returnResult;
    }


    /**
     * Needs the SDK, an unexpired session and the same current user. Local data and the HMAC key
     * are removed before the SDK revoke, so a revoke failure returns -1 after local data is
     * already gone.
     */
    public YESsafeResultBean removeCurrentFace() throws Exception {
        callType = CallType.FACE;
        YESsafeResultBean result = new YESsafeResultBean();

        if (null == faceBiometrics) {
            result.setCode(-10601);
            logger3.e(TAG, StringDecryptor.decrypt(8455) + result.getCode() + StringDecryptor.decrypt(8456));
            return result;
        }

        result = checkSessionExpiry(context3);
        if (result.getCode() != 0) { //当session过期时返回
            result.setCode(result.getCode());
            logger3.e(TAG, StringDecryptor.decrypt(8455) + result.getCode());
            return result;
        }

        // The user comes from the session bean, not from the caller.
        String phonenumber = getSessionKeyBean().getUserid();
        if (!isCurrentUser(phonenumber)) { //当切换用户时返回
            result.setCode(-10309);
            logger3.e(TAG, StringDecryptor.decrypt(8455) + result.getCode() + StringDecryptor.decrypt(8457));
            return result;
        }

        // When checkLoginMethod is true, removal goes on only if the user has a secret backup or
        // owns the secret, and the session key is reset first.
        if (checkLoginMethod(context3)) {
            logger3.d(TAG, StringDecryptor.decrypt(8458));

            if (hasSecretBackup(phonenumber, context3) || isSecretOwner(phonenumber, context3)) {
                logger3.d(TAG, StringDecryptor.decrypt(8460));
                resetSessionKey();
            } else {
                result.setCode(-1);
                logger3.e(TAG, StringDecryptor.decrypt(8455) + result.getCode() + StringDecryptor.decrypt(8459));
                return result;
            }
        }

        clearSdkData(context3, phonenumber);

        HmacKeyProvider keyProvider = new HmacKeyProvider(context3);
        // The key name joins the phone number, a fixed string and callType, so the face key is
        // removed and keys stored under other call types remain.
        keyProvider.removeKey(phonenumber + StringDecryptor.decrypt(8461) + callType);
        HashMap<String, String> params = new HashMap<String, String>();
        String devId = DeviceIdProvider.getDeviceId(context3);
        params.put(StringDecryptor.decrypt(8462), devId);
        params.put(StringDecryptor.decrypt(8463), phonenumber);
        FaceResult deleteResult = faceBiometrics.revokeFace(params);
        if (deleteResult.getCode() == 0) {
            logger3.d(TAG, StringDecryptor.decrypt(8464));
            result.setCode(0);
        } else {
            logger3.e(TAG, StringDecryptor.decrypt(8465) + deleteResult.getCode());
            result.setCode(-1);
            return result;
        }
        return result;
    }


    /**
     * Both branches do the same removal; with a non-empty number it runs only for the current
     * user, otherwise nothing happens. The revoke result is not examined and nothing is returned.
     */
    public void unregister(String phonenumber) throws Exception {
        callType = CallType.FACE;
        HashMap<String, String> params = new HashMap<String, String>();
        String devId = DeviceIdProvider.getDeviceId(context3);
        params.put(StringDecryptor.decrypt(8451), devId);

        if (StringUtils.isEmpty(phonenumber)) {
            HmacKeyProvider keyProvider = new HmacKeyProvider(context3);
            keyProvider.removeKey(phonenumber + StringDecryptor.decrypt(8454) + callType);
            YESsafeResultBean result = new YESsafeResultBean();
            // The preferences file and the entry removed are named by looked-up strings.
            SharedPreferences Sprefer = context3.getSharedPreferences(StringDecryptor.decrypt(8453),
                    context3.MODE_PRIVATE);
            SharedPreferences.Editor sedit = Sprefer.edit(); //获得编辑器
            sedit.remove(StringDecryptor.decrypt(8452)); //将此列参数改为空
            // commit writes synchronously, so the entry is gone from storage before revokeFace is
            // called.
            sedit.commit();
            faceBiometrics.revokeFace(params);
        } else {
            // A number that is not the current user's leaves every key, preference and SDK record
            // in place.
            if (isCurrentUser(phonenumber)) {
                HmacKeyProvider keyProvider = new HmacKeyProvider(context3);
                keyProvider.removeKey(phonenumber + StringDecryptor.decrypt(8454) + callType);
                YESsafeResultBean result = new YESsafeResultBean();
                SharedPreferences Sprefer = context3.getSharedPreferences(StringDecryptor.decrypt(8453),
                        context3.MODE_PRIVATE);
                SharedPreferences.Editor sedit = Sprefer.edit(); //获得编辑器
                sedit.remove(StringDecryptor.decrypt(8452)); //将此列参数改为空
                sedit.commit();
                faceBiometrics.revokeFace(params);
            }
        }
    }

}
