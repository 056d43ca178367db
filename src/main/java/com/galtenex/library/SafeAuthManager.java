/*
 * Provides an authentication API around a session key that is protected by the user's PIN or
 * gesture. Enrolment encrypts the session key under the secret and stores it as a
 * SecretObjectBean. Login decrypts it, restarts the session and keeps a failure counter that
 * drives lockout and then a wipe of the user's data. Signed request strings are split into eight
 * fields and checked against a public key, which is cached in SharedPreferences or fetched over
 * HTTP within five seconds. The static context2 and logger2 are set only by the constructor, so an
 * instance must exist before any static method runs. Several methods set the inherited callType
 * field before calling inherited helpers, and the session state those helpers read is shared by
 * every method here.
 */
package com.galtenex.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.galtenex.callback.CallType;
import com.galtenex.handle.FingerprintHandler;
import com.galtenex.handle.HmacKeyProvider;
import com.galtenex.handle.KeyStoreManager;
import com.galtenex.vccard.algorithm.CryptoHelper;
import com.galtenex.vccard.bean.SecretObjectBean;
import com.galtenex.vccard.bean.YESsafeDeviceSecInfo;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.vccard.utils.CryptoUtils;
import com.galtenex.vccard.utils.DeviceIdProvider;
import com.galtenex.vccard.utils.HttpUtils;
import com.galtenex.vccard.utils.StringUtils;
import com.galtenex.yessafe.log4j.LogFactory;
import com.galtenex.yessafe.log4j.LogUtils;
import com.galtenex.yessafe.sdk.YESsafeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.keyboard.StringDecryptor;

/**
 * Acts as a process-wide singleton through initContext, but the constructor is public, so other
 * instances can also be created and each one replaces the static context and logger.
 */
public class SafeAuthManager extends AuthSessionManager {

    /**
     * Always null and used as the tag in every log call, so entries carry no tag of their own.
     */
    public static final String logTag2 = null;
    /**
     * Static, and overwritten by every construction; all static methods and helpers read the
     * context from here.
     */
    public static Context context2;
    private static LogFactory logger2;
    /**
     * Static, so the root-check cache is shared by all instances and lasts as long as the class
     * stays loaded.
     */
    private static int rootCheckState = -1;
    static SafeAuthManager instance;

    static {
        // A static initializer runs once when the class is initialized, so this call comes before
        // every StringDecryptor.decode call made by this class's methods.
        StringDecryptor.register(SafeAuthManager.class, 485);
    }


    public SafeAuthManager(Context context){
        // The superclass receives the same context, so both levels work against one application
        // context.
        super(context);
        context2 = context;
        // A later construction replaces this logger for all static methods as well.
        logger2 = LogUtils.getInstall(context);
    }



    /**
     * Synchronized lazy creation: only the first call uses its context, and every later call
     * returns that same instance and ignores its argument.
     */
    public static synchronized SafeAuthManager initContext(Context context) throws Exception {
        if(instance == null){
            instance = new SafeAuthManager(context);
        }
        return instance;
    }




    /**
     * Returns -10001 for an empty userId and the parser's code when parsing fails. It returns the
     * fetch code when no public key can be obtained, and -1 for an empty key or a failed signature
     * check. On success it returns the parsed bean with code 0 and the signature cleared.
     */
    public static YESsafeResultBean verifyData(String userId, String encryptData) throws Exception {
        YESsafeResultBean yesSafeResultBean = new YESsafeResultBean();

        logger2.d(logTag2,StringDecryptor.decode(8500)+userId+
                StringDecryptor.decode(8501)+
                encryptData);

        if (StringUtils.isEmpty(userId)) {
            yesSafeResultBean.setCode(-10001);
            logger2.e(logTag2, StringDecryptor.decode(8502)+ yesSafeResultBean.getCode() +
                    StringDecryptor.decode(8503));
            return yesSafeResultBean;
        }



        logger2.d(logTag2, StringDecryptor.decode(8504));
        // The userId argument is the text that gets split into the eight request fields, and its
        // keyID selects the cached public key.
        YESsafeResultBean tempYeSsafeResultBean = parseSignedRequest(userId);
        if (tempYeSsafeResultBean.getCode() == 0) {
            logger2.d(logTag2, StringDecryptor.decode(8505) + tempYeSsafeResultBean.getKeyID());
            SharedPreferences sp = context2.getSharedPreferences(StringDecryptor.decode(8506), Context.MODE_PRIVATE);
            // The cache key is Base64 of encryptData joined with keyID, encoded with the same
            // charset and flags as in requestPublicKey, so a key stored there is found here on the
            // next call. Base64.DEFAULT adds a line break, and both sides include it the same way.
            String key = Base64.encodeToString((encryptData + tempYeSsafeResultBean.getKeyID()).getBytes(StringDecryptor.decode(8507)), Base64.DEFAULT);
            String publicKey = sp.getString(key,StringDecryptor.decode(8508));

            if (StringUtils.isEmpty(publicKey)) {
                logger2.d(logTag2,StringDecryptor.decode(8509));
                // Reached only on a cache miss; a successful fetch also stores the key under the
                // same cache key, so the next call skips the network.
                YESsafeResultBean tempPublicBean = requestPublicKey(encryptData, tempYeSsafeResultBean.getKeyID());
                if (tempPublicBean.getCode() != 0) {
                    tempYeSsafeResultBean.setCode(tempPublicBean.getCode());
                    logger2.e(logTag2, StringDecryptor.decode(8510) + tempYeSsafeResultBean.getCode() +
                            StringDecryptor.decode(8511));
                    return tempYeSsafeResultBean;
                }
                publicKey = tempPublicBean.getPublicKey();
            }

            // The fetched key can still be empty, and without a key there is nothing to verify
            // against.
            if(StringUtils.isEmpty(publicKey)){
                tempYeSsafeResultBean.setCode(-1);
                logger2.e(logTag2, StringDecryptor.decode(8512));
                return tempYeSsafeResultBean;
            }

            logger2.d(logTag2, StringDecryptor.decode(8513));

            // The signed data is the request text that comes before the signature field, as set by
            // parseSignedRequest.
            if (CryptoUtils.verifySignature(tempYeSsafeResultBean.getData(), tempYeSsafeResultBean.getSignature(), publicKey, context2)) {
                // The signature is cleared before the bean goes back to the caller.
                tempYeSsafeResultBean.setSignature(StringDecryptor.decode(8508));
                tempYeSsafeResultBean.setCode(0);
                logger2.d(logTag2,StringDecryptor.decode(8514));
                return tempYeSsafeResultBean;
            } else {
                tempYeSsafeResultBean.setCode(-1);
                logger2.e(logTag2,StringDecryptor.decode(8515));
                return tempYeSsafeResultBean;
            }
        }

        // A non-zero parse code, such as -10001 for a malformed request, is passed through
        // unchanged.
        logger2.e(logTag2, StringDecryptor.decode(8502)+ tempYeSsafeResultBean.getCode() +
                StringDecryptor.decode(8516));
        return tempYeSsafeResultBean;

    }

    /**
     * Splits a request into eight fields, the same way parseSignedRequest does, but does not store
     * the signature in the bean. A null argument throws NullPointerException at the contains
     * check, since nothing catches it.
     */
    public static YESsafeResultBean parseUnsignedRequest(String data) throws Exception {

        logger2.d(logTag2,StringDecryptor.decode(8536)+data);

        YESsafeResultBean yesSafeResultBean = new YESsafeResultBean();


        // Input that lacks the separator fails fast with -10001 before any split.
        if(!data.contains(StringDecryptor.decode(8537))){
            logger2.e(logTag2,StringDecryptor.decode(8544));
            yesSafeResultBean.setCode(-10001);
            return yesSafeResultBean;
        }

        // String.split treats the separator as a regular expression, and with a limit of 8 it
        // produces at most eight elements; the last one keeps the rest of the text. For example,
        // nine separated fields give eight elements, and the eighth holds the last two fields
        // joined by the separator.
        String[] values = data.split(StringDecryptor.decode(8538), 8);
        // With the limit of 8 this test passes only for exactly eight elements, that is, for at
        // least seven separators; fewer fields yield -10001.
        if (values.length > 7) {
            // Stack trace index 0 is getStackTrace itself and index 1 is this method, so index 2
            // gives the caller's method name and line for the log.
            logger2.d(logTag2, Thread.currentThread().getStackTrace()[2].getMethodName() + StringDecryptor.decode(8539) + Thread.currentThread().getStackTrace()[2].getLineNumber()+
                    StringDecryptor.decode(8540) +
                    values.length);
            String postURL = values[0];
            String transID = values[1];
            String functionCode = values[2];
            String tokenSerialNumber = values[3];
            String appID = values[4];
            String challenge = values[5];
            String signature = values[6];
            String keyId = values[7];

            if(StringUtils.isNotEmpty(signature)){
                logger2.d(logTag2,StringDecryptor.decode(8541));
                // The data field is the prefix of the request up to the start of the signature,
                // minus one character for the separator before it. If the signature starts at
                // index 40, characters 0 to 38 are kept.
                yesSafeResultBean.setData(data.substring(0,data.indexOf(signature)-1));
            }

            // Code 0 is set even when the signature field is empty; in that case the data field
            // stays unset.
            yesSafeResultBean.setCode(0);
            yesSafeResultBean.setPostURL(postURL);
            yesSafeResultBean.setTxid(transID);
            yesSafeResultBean.setFunctionCode(functionCode);
            yesSafeResultBean.setTokenSN(tokenSerialNumber);
            yesSafeResultBean.setAppID(appID);
            yesSafeResultBean.setChallenge(challenge);
            yesSafeResultBean.setKeyID(keyId);
            logger2.d(logTag2,Thread.currentThread().getStackTrace()[2].getMethodName()
                    + StringDecryptor.decode(8539)
                    + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + StringDecryptor.decode(8542));
            return yesSafeResultBean;

        }else {
            logger2.e(logTag2,StringDecryptor.decode(8543)+values.length);
            yesSafeResultBean.setCode(-10001);
            return yesSafeResultBean;
        }

    }

    /**
     * Same parsing as parseUnsignedRequest, but the signature is also stored, because verifyData
     * checks it against the data prefix and the public key.
     */
    public static YESsafeResultBean parseSignedRequest(String data) throws Exception {

        logger2.d(logTag2,StringDecryptor.decode(8545)+data);

        YESsafeResultBean yesSafeResultBean = new YESsafeResultBean();


        if(!data.contains(StringDecryptor.decode(8546))){
            logger2.e(logTag2,StringDecryptor.decode(8553));
            yesSafeResultBean.setCode(-10001);
            return yesSafeResultBean;
        }

        // The limit of 8 caps the array at eight elements, so any text past the seventh separator
        // ends up in keyId.
        String[] values = data.split(StringDecryptor.decode(8547), 8);
        if (values.length > 7) {
            logger2.d(logTag2, Thread.currentThread().getStackTrace()[2].getMethodName() + StringDecryptor.decode(8548) + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + StringDecryptor.decode(8549) +
                    values.length);
            String postURL = values[0];
            String transID = values[1];
            String functionCode = values[2];
            String tokenSerialNumber = values[3];
            String appID = values[4];
            String challenge = values[5];
            String signature = values[6];
            String keyId = values[7];

            if(StringUtils.isNotEmpty(signature)){
                logger2.d(logTag2,StringDecryptor.decode(8550));
                // This prefix is exactly what verifyData passes to CryptoUtils.verifySignature as
                // the signed message.
                yesSafeResultBean.setData(data.substring(0,data.indexOf(signature)-1));
            }

            yesSafeResultBean.setCode(0);
            yesSafeResultBean.setPostURL(postURL);
            yesSafeResultBean.setTxid(transID);
            yesSafeResultBean.setFunctionCode(functionCode);
            yesSafeResultBean.setTokenSN(tokenSerialNumber);
            yesSafeResultBean.setAppID(appID);
            yesSafeResultBean.setChallenge(challenge);
            // The signature is kept here so verifyData can check it; verifyData clears it again
            // after a successful check.
            yesSafeResultBean.setSignature(signature);
            yesSafeResultBean.setKeyID(keyId);
            logger2.d(logTag2,Thread.currentThread().getStackTrace()[2].getMethodName()
                    + StringDecryptor.decode(8548)
                    + Thread.currentThread().getStackTrace()[2].getLineNumber()
                    + StringDecryptor.decode(8551));
            return yesSafeResultBean;

        }else {
            logger2.e(logTag2,StringDecryptor.decode(8552)+values.length);
            yesSafeResultBean.setCode(-10001);
            return yesSafeResultBean;
        }

    }



    /**
     * Caches its answer in rootCheckState: 1 means rooted, 0 means not rooted and -1 not yet
     * probed. Once either answer is stored, later calls return it without touching the file system.
     */
    public static synchronized boolean isDeviceRooted() {
        if (rootCheckState == 1) {
            return true;
        }
        if (rootCheckState == 0) {
            return false;
        }

        // Five base directories, each joined below with the same suffix; the first path that
        // exists marks the device as rooted.
        String[] paths = {
                StringDecryptor.decode(8554), StringDecryptor.decode(8555),
                StringDecryptor.decode(8556), StringDecryptor.decode(8557),
                StringDecryptor.decode(8558)
        };
        try {
            for (String path : paths) {
                if (new File(path + StringDecryptor.decode(8559)).exists()) {
                    rootCheckState = 1;
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            logger2.e(logTag2,StringDecryptor.decode(8560)+e.getMessage());
        }
        rootCheckState = 0;
        return false;
    }


    /**
     * Needs context2, so it only works after an instance has been created.
     */
    public static String getDeviceId() throws Exception {
        return DeviceIdProvider.getDeviceId(context2);
    }


    /**
     * Each flag uses 1 for yes and 2 for no; the initial 2 values are all overwritten, so they
     * serve only as declarations.
     */
    public static YESsafeDeviceSecInfo getDeviceSecInfo() {
        YESsafeDeviceSecInfo yesSafeDeviceSecInfo = new YESsafeDeviceSecInfo();
        int isSupportBioden = 2;
        int isSupportFacial = 2;
        int isSupportHardware = 2;
        int isRooted = 2;
        yesSafeDeviceSecInfo.setOSVersion(Build.VERSION.RELEASE);
        String deviceID;
        try {
            deviceID = DeviceIdProvider.getDeviceId(context2);
        }catch (Exception e){
            logger2.e(logTag2,StringDecryptor.decode(8561)+e.getMessage());
            deviceID = StringDecryptor.decode(8562);
        }

        yesSafeDeviceSecInfo.setDeviceID(deviceID);
        yesSafeDeviceSecInfo.setDeviceModel(Build.MODEL);
        isSupportHardware = CryptoUtils.isHardwareBackedKey(context2)?1:2;
        yesSafeDeviceSecInfo.setSupportHardwareKeyStore(isSupportHardware);

        isSupportFacial = CryptoUtils.isSupportedDevice(context2)?1:2;
        yesSafeDeviceSecInfo.setSupportFacial(isSupportFacial);

        isSupportBioden = CryptoUtils.isFingerprintHardwareDetected(context2)?1:2;
        yesSafeDeviceSecInfo.setSupportFingerprint(isSupportBioden);

        // Uses the cached root result, so only the first call in the process probes the file
        // system.
        isRooted = isDeviceRooted()?1:2;
        yesSafeDeviceSecInfo.setRoot(isRooted);

        logger2.d(logTag2,StringDecryptor.decode(8563)+yesSafeDeviceSecInfo.toString());

        return yesSafeDeviceSecInfo;
    }

    /**
     * Returns 0 after refreshing a live session and -10002 in all other cases; every failure path
     * also clears the session key.
     */
    public static YESsafeResultBean reset() {
        YESsafeResultBean yesSafeResultBean = new YESsafeResultBean();
        try {
            // An expired or invalid session is cleared and reported; a live one is refreshed.
            YESsafeResultBean tmpBean = checkSessionExpiry(context2);
            if(tmpBean.getCode()!=0){
                clearSession();
                yesSafeResultBean.setCode(-10002);
                return yesSafeResultBean;
            }

            refreshSession(context2);
            yesSafeResultBean.setCode(0);
        } catch (Exception e) {
            e.printStackTrace();
            logger2.e(logTag2,StringDecryptor.decode(8565)+e.getMessage());
            clearSession();
            yesSafeResultBean.setCode(-10002);
        }

        return yesSafeResultBean;
    }


    /**
     * Thin public entry points that pass their arguments unchanged to the methods that do the
     * work.
     */
    public YESsafeResultBean enroll(String userId, String pin, int maxAttempt, int maxLock, int lockDurationMs, int mode) throws Exception {
        return enrollSecret(userId,pin,maxAttempt,maxLock,lockDurationMs,mode);
    }



    public YESsafeResultBean login(String oldPin, String newPin, int mode) throws Exception {
        return loginWithCallType(oldPin,newPin,mode);
    }



    public YESsafeResultBean verifyCredential( String userId, String path, int mode) throws Exception {
        return processCredential(userId,path,mode);
    }



    public YESsafeResultBean logoutByType(int mode) throws Exception {
        return logout(mode);
    }



    /**
     * Returns false only when an exception is thrown; both branches otherwise return true, even
     * when nothing was removed.
     */
    public boolean updateCredentials( String verifyKey) throws Exception {
       try{
           logger2.d(logTag2,StringDecryptor.decode(8604)+verifyKey);

           // A non-empty key without a stored entry removes only that user's data. Every other
           // case, including an empty key, wipes the whole preferences file.
           if(StringUtils.isNotEmpty(verifyKey)&&!hasStoredEntry(verifyKey)){
                removeUserData(context2,verifyKey);
           }else {
               // 清除本地的所有数据
               SharedPreferences sharedPref = context2.getSharedPreferences(StringDecryptor.decode(8605), Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = sharedPref.edit();
               // commit writes synchronously, so the wipe is on disk before the key deletions that
               // follow.
               editor.clear();
               editor.commit();

               // 检查是否存在Key 如果存在则删除
               if(isSecretOwner(verifyKey,context2)){
                   FingerprintHandler signHashManager = FingerprintHandler.getInstance(context2);
                   signHashManager.deleteKey(StringDecryptor.decode(8606));
                   signHashManager.deleteKeyEntry(StringDecryptor.decode(8607));
               }
           }

       }catch (Exception e){
           logger2.e(logTag2,StringDecryptor.decode(8608)+e.getMessage());
           return false;
       }
        return true;
    }



    /**
     * Produces an HMAC of inputData, keyed by the current session's random key, as a hex string.
     * It returns -10001 for empty input, the session code for an expired or missing session,
     * -10406 when the delegate cannot unwrap the key, and -1 for any other error.
     */
    public YESsafeResultBean generateSecureKey(String inputData) {

        YESsafeResultBean resultBean = new YESsafeResultBean();
        final String FAILURE_PREFIX = StringDecryptor.decode(8599);
        final String SESSION_FAILURE_PREFIX = StringDecryptor.decode(8600);
        final String RESULT_PREFIX = StringDecryptor.decode(8598);

        try {
            // 输入验证
            if (StringUtils.isEmpty(inputData)) {
                resultBean.setCode(-10001);
                logger2.e(logTag2, StringDecryptor.decode(8601));
                return resultBean;
            }

            // The session bean replaces the result, so a non-zero session code is returned to the
            // caller unchanged.
            resultBean = checkSessionExpiry(context2);
            if (resultBean.getCode() != 0) {
                logger2.e(logTag2, SESSION_FAILURE_PREFIX + resultBean.getCode());
                return resultBean;
            }

            String randomKey = getSessionKeyBean().getRandomKey();
            // When a delegate is registered, the stored random key has to go through wbcDecrypt
            // before it can be used as the HMAC key.
            if (YESsafeSDK.mwbcDelegate != null) {
                try {
                    logger2.d(logTag2, StringDecryptor.decode(8602));
                    randomKey = wbcDecrypt(randomKey);
                } catch (Exception e) {
                    logger2.e(logTag2, FAILURE_PREFIX + e.getMessage());
                    resultBean.setCode(-10406);
                    return resultBean;
                }
            }

            // Both the message and the key use the platform default charset, so callers that want
            // matching output must encode the same way.
            byte[] hmacResult = CryptoUtils.hmac(StringDecryptor.decode(8603), inputData.getBytes(), randomKey.getBytes());
            String hmacOutput = StringUtils.bytesToHexString(hmacResult);

            logger2.d(logTag2, RESULT_PREFIX);

            resultBean.setCode(0);
            resultBean.setSecureKey(hmacOutput);
            return resultBean;

        } catch (Exception e) {
            e.printStackTrace();
            logger2.e(logTag2, FAILURE_PREFIX + e.getMessage());
            resultBean.setCode(-1);
            return resultBean;
        }

    }




    public static String getSdkVersion() throws Exception {
        return StringDecryptor.decode(8564);
    }



    /**
     * Reads the JSON object stored under a fixed field and caches its text form under cacheKey.
     * getJSONObject throws when that field is missing or is not an object, and the exception
     * reaches the caller.
     */
    static String cachePublicKey(String responseData, String cacheKey) throws Exception {
        JSONObject jsonObject = new JSONObject(responseData);
        Object publicKeyObject = jsonObject.getJSONObject(StringDecryptor.decode(8495));
        String publicKey = publicKeyObject.toString();

        if (StringUtils.isNotEmpty(publicKey)) {
            SharedPreferences sp = context2.getSharedPreferences(StringDecryptor.decode(8496), Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();

            // commit writes synchronously, so verifyData can read the key straight after this
            // returns.
            spe.putString(cacheKey, publicKey);
            spe.commit();
            logger2.d(logTag2, StringDecryptor.decode(8497));
            return publicKey;
        }

        logger2.e(logTag2, StringDecryptor.decode(8498) + responseData);
        // An empty key is an error: the caller's catch turns this exception into code -1.
        throw new Exception(StringDecryptor.decode(8499) + responseData);

    }


    /**
     * Returns code 0 with the public key only when all the response checks pass. Empty arguments,
     * a timeout, non-JSON text, a rejected response and any exception all give -1.
     */
    static YESsafeResultBean requestPublicKey(String encryptData, String keyID) throws Exception {
        final String key = StringDecryptor.decode(8475);
        final String RESPONSE_FAILURE_PREFIX = StringDecryptor.decode(8476);
        final String INVALID_ARGS_PREFIX = StringDecryptor.decode(8477);

        YESsafeResultBean resultBean = new YESsafeResultBean();

        try {
            // 参数验证
            if (StringUtils.isEmpty(encryptData) || StringUtils.isEmpty(keyID)) {
                logger2.e(logTag2, INVALID_ARGS_PREFIX + encryptData.length() +
                        StringDecryptor.decode(8481) + keyID.length());
                resultBean.setCode(-1);
                return resultBean;
            }

            // This call can return an exception message or null instead of JSON. The
            // JSONObject constructor then throws, and the catch turns that into -1.
            String responseData = callWithTimeout(encryptData, keyID);
            // Parsing comes before the checks below, so a null or non-JSON response throws here
            // and never reaches the else branch.
            JSONObject jsonObject = new JSONObject(responseData);

            // The checks require the status field to be present in the text, its value to equal a
            // fixed constant, and a second marker to be present. jsonObject.get can still throw if
            // the field name only occurs inside another value, and the catch then returns -1.
            if (StringUtils.isNotEmpty(responseData) && responseData.contains(key) &&
                    jsonObject.get(key).toString().equals(StringDecryptor.decode(8478)) &&
                    responseData.contains(StringDecryptor.decode(8479))) {
                // 缓存公钥
                String cacheKey = Base64.encodeToString((encryptData + keyID)
                        .getBytes(StringDecryptor.decode(8480)), Base64.DEFAULT);

                String publicKey = cachePublicKey(responseData, cacheKey);

                resultBean.setCode(0);
                resultBean.setPublicKey(publicKey);
                return resultBean;

            } else {
                logger2.e(logTag2, RESPONSE_FAILURE_PREFIX + responseData);
                resultBean.setCode(-1);
                // The raw response is passed back as the detail description for the caller to
                // inspect.
                resultBean.setDetailDescription(responseData);
                return resultBean;
            }

        } catch (Exception e) {
            logger2.e(logTag2, StringDecryptor.decode(8482) + e.getMessage());
            resultBean.setCode(-1);
            return resultBean;
        }
    }


    /**
     * Runs the HTTP post on a worker thread and waits up to 5 seconds. Input and output stay
     * local to each call, so calls do not share state.
     */
    static String callWithTimeout(String encryptData, String keyID) throws Exception {

        // The post argument is a fixed prefix followed by keyID.
        final String arg = StringDecryptor.decode(8473) + keyID;
        // A one-element array lets the anonymous Runnable store its result, because captured
        // locals must be effectively final.
        final String[] result = new String[1];

        final CountDownLatch latch = new CountDownLatch(1);

        // Both paths count down the latch, so the wait ends as soon as the post either finishes or
        // fails. On failure, the result holds the exception message.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = HttpUtils.postData(encryptData, arg);
                    logger2.d(logTag2, StringDecryptor.decode(10134));
                    latch.countDown();
                } catch (Exception e) {
                    e.printStackTrace();
                    result[0] = e.getMessage();
                    logger2.e(logTag2, StringDecryptor.decode(10135) + e.getMessage());
                    latch.countDown();
                }
            }
        });

        thread.start();

        // 最多等待5秒
        boolean completed = latch.await(5, TimeUnit.SECONDS);

        // A timeout is only logged. The worker keeps running, but its late result is not used.
        if (!completed) {
            logger2.e(logTag2, StringDecryptor.decode(8474));
        }

        // After a timeout this returns null.
        return completed ? result[0] : null;

    }


    /**
     * Always returns code 0. The login-method list holds CallType ordinals in a fixed order (FACE,
     * PIN, FINGER, GESTURE) for each check that passes, and is null when none pass. For example,
     * if only hasSecretBackup and hasSecretObject are true, the list is PIN.ordinal() followed by
     * GESTURE.ordinal().
     */
    public static YESsafeResultBean getLoginMethods( String verifyKey) throws Exception {

        int[] validMethods = null;
        YESsafeResultBean yesSafeResultBean = new YESsafeResultBean();
        // The enum values are used only to log how many call types exist.
        CallType[] callTypeArray = CallType.values();
        logger2.d(logTag2,StringDecryptor.decode(8534)+callTypeArray.length);
        List<Integer> callTypeList = new ArrayList<Integer>();

        if(isStoredUser(verifyKey,context2)){
            callTypeList.add(CallType.FACE.ordinal());
        }

        if(hasSecretBackup(verifyKey,context2)){
            callTypeList.add(CallType.PIN.ordinal());
        }

        if(isSecretOwner(verifyKey,context2)){
            callTypeList.add(CallType.FINGER.ordinal());
        }

        if(hasSecretObject(verifyKey,context2)){
            callTypeList.add(CallType.GESTURE.ordinal());
        }

        // Leaving the array null rather than empty when no method is stored is what the caller
        // sees through getLoginMethod.
        if(callTypeList.size()>0){
            validMethods = new int[callTypeList.size()];

            for (int i = 0; i < callTypeList.size(); i++) {
                validMethods[i] = callTypeList.get(i);
            }
        }

        yesSafeResultBean.setCode(0);
        yesSafeResultBean.setLoginMethod(validMethods);
        if(validMethods!=null){
            logger2.d(logTag2,StringDecryptor.decode(8535)+ Arrays.toString(validMethods));
        }
        return yesSafeResultBean;
    }


    /**
     * Drops only the session key; the enrolled secret and its counters stay stored.
     */
    public static void clearSession() {
        resetSessionKey();
    }


    /**
     * Durations come in as seconds and are stored in milliseconds. A value of 0 means use the
     * built-in default and -1 means keep the current value. With lockDuration 30 and
     * sessionDuration -1, lock becomes 30000 ms and the session keeps its stored life time. A
     * valid session and a known mode are required before anything is changed.
     */
    public YESsafeResultBean updatePolicy( int mode, int maxAttempts, int maxLockAttempts, int lockDuration, int sessionDuration) throws Exception {
        String message1 = StringDecryptor.decode(8572);
        String message2 = StringDecryptor.decode(8573);
        String message3 = StringDecryptor.decode(8574);
        String message4 = StringDecryptor.decode(8575);
        String message5 = StringDecryptor.decode(8576);

        YESsafeResultBean resultBean = new YESsafeResultBean();

        try {
            YESsafeResultBean sessionCheck = checkSessionExpiry(context2);
            if (sessionCheck.getCode() != 0) {
                resultBean.setCode(sessionCheck.getCode());
                logger2.e(logTag2, StringDecryptor.decode(8577) + resultBean.getCode() +
                        StringDecryptor.decode(8578));
                return resultBean;
            }

            String userId = getSessionUserId();
            if (StringUtils.isEmpty(userId)) {
                resultBean.setCode(-10005);
                logger2.e(logTag2, StringDecryptor.decode(8577) + resultBean.getCode() +
                        StringDecryptor.decode(8579));
                return resultBean;
            }

            logger2.d(logTag2, message5 + userId + StringDecryptor.decode(8580) + maxAttempts + message3 +
                    maxLockAttempts + message2 + lockDuration + message1 +
                    sessionDuration + StringDecryptor.decode(8581) + mode);

            // 设置验证类型
            if (mode == CallType.PIN.ordinal()) {
                callType = CallType.PIN;
            } else if (mode == CallType.FACE.ordinal()) {
                callType = CallType.FACE;
            } else if (mode == CallType.FINGER.ordinal()) {
                callType = CallType.FINGER;
            } else if (mode == CallType.GESTURE.ordinal()) {
                callType = CallType.GESTURE;
            } else {
                resultBean.setCode(-10001);
                logger2.e(logTag2, StringDecryptor.decode(8577) + resultBean.getCode() +
                        StringDecryptor.decode(8582));
                return resultBean;
            }

            // The sentinels 0 and -1 are left as they are so the substitutions below still see
            // them. int multiplication wraps for inputs above 2147483 seconds.
            if (lockDuration != 0 && lockDuration != -1) {
                lockDuration = lockDuration * 1000;
            }
            if (sessionDuration != 0 && sessionDuration != -1) {
                sessionDuration = sessionDuration * 1000;
            }

            // Defaults for 0 come from YESTokenAPIConstant; the default lock time is given in
            // seconds, hence the extra scaling.
            if (maxAttempts == 0) {
                maxAttempts = YESTokenAPIConstant.maxFailed;
            }
            if (maxLockAttempts == 0) {
                maxLockAttempts = YESTokenAPIConstant.maxLock;
            }
            if (lockDuration == 0) {
                lockDuration = YESTokenAPIConstant.lockSec * 1000;
            }
            if (sessionDuration == 0) {
                sessionDuration = YESTokenAPIConstant.SESSION_LIFE_TIME;
            }

            String existingSecret = getStoredSecret(userId, context2);
            if (StringUtils.isEmpty(existingSecret)) {
                // Without a stored secret the code is -10105 for PIN and -10309 for FACE; FINGER
                // and GESTURE fall back to -1.
                int errorCode = -1;
                if (mode == CallType.PIN.ordinal()) {
                    errorCode = -10105;
                    logger2.e(logTag2, StringDecryptor.decode(8577) + resultBean.getCode() +
                            StringDecryptor.decode(8583));
                } else if (mode == CallType.FACE.ordinal()) {
                    errorCode = -10309;
                    logger2.e(logTag2, StringDecryptor.decode(8577) + resultBean.getCode() +
                            StringDecryptor.decode(8584));
                }
                resultBean.setCode(errorCode);
                return resultBean;
            }

            SecretObjectBean secretObjectBean = (new Gson()).fromJson(existingSecret, SecretObjectBean.class);

            // For -1, the stored limits come from the enrolled secret, and the session life comes
            // from preferences with SESSION_LIFE_TIME as the fallback.
            if (maxAttempts == -1) {
                maxAttempts = secretObjectBean.getMaxAttempts();
            }
            if (maxLockAttempts == -1) {
                maxLockAttempts = secretObjectBean.getLockAttempts();
            }
            if (lockDuration == -1) {
                lockDuration = secretObjectBean.getLockDuration();
            }
            if (sessionDuration == -1) {

                SharedPreferences sharedPref = context2.getSharedPreferences(StringDecryptor.decode(8585), Context.MODE_PRIVATE);
                sessionDuration = sharedPref.getInt(StringDecryptor.decode(8586),YESTokenAPIConstant.SESSION_LIFE_TIME);
            }

            // Negative values other than -1, such as -5, are still negative at this point and are
            // rejected here.
            if (maxAttempts < 0 || maxLockAttempts < 0 || lockDuration < 0 || sessionDuration < 0) {
                resultBean.setCode(-10001);
                logger2.e(logTag2, StringDecryptor.decode(8577) + resultBean.getCode() +
                        StringDecryptor.decode(8582));
                return resultBean;
            }

            // The lock threshold must not exceed the wipe threshold, so processCredential locks
            // before it wipes. For example, 5 and 3 pass, while 3 and 5 fail with -10001.
            if (maxAttempts < maxLockAttempts) {
                resultBean.setCode(-10001);
                logger2.e(logTag2, StringDecryptor.decode(8577) + resultBean.getCode() +
                        StringDecryptor.decode(8587));
                return resultBean;
            }

            // The failure count and next retry time from the parsed bean are kept, so changing the
            // policy does not reset a running lockout.
            secretObjectBean.setUserid(userId);
            secretObjectBean.setMaxAttempts(maxAttempts);
            secretObjectBean.setLockAttempts(maxLockAttempts);
            secretObjectBean.setLockDuration(lockDuration);
            storeSecretObject(secretObjectBean, context2);

            setSessionLifeTime(context2, sessionDuration);

            // Integer division reports whole seconds: 30000 ms gives 30, and 1500 ms gives 1.
            int sessionSeconds = sessionDuration / 1000;
            int lockSeconds = lockDuration / 1000;

            resultBean.setCode(0);
            resultBean.setSessionTime(sessionSeconds);
            resultBean.setMaxFailed(maxAttempts);
            resultBean.setMaxLock(maxLockAttempts);
            resultBean.setLockSec(lockSeconds);

            logger2.d(logTag2, message4 + maxAttempts + message3 + maxLockAttempts + message2 +
                    lockSeconds + message1 + sessionSeconds);

            return resultBean;

        } catch (Exception e) {
            logger2.e(logTag2, StringDecryptor.decode(8588) + e.getMessage());
            resultBean.setCode(-1);
            return resultBean;
        }

    }



    /**
     * Changes the secret: the old one is verified through processCredential, the session key is
     * re-encrypted under the new one, and then the session key is reset so the user has to log in
     * again. Modes other than GESTURE and PIN leave callType at its previous value.
     */
    public YESsafeResultBean loginWithCallType(String oldPin, String newPin, int mode) throws Exception {
        if (mode == CallType.GESTURE.ordinal()) {
            callType = CallType.GESTURE;
        } else if (mode == CallType.PIN.ordinal()) {
            callType = CallType.PIN;
        }

        YESsafeResultBean resultBean = new YESsafeResultBean();

        try {
            logger2.d(logTag2,StringDecryptor.decode(8589));

            // Any session failure is reported as -10002, whatever code the expiry check returned.
            resultBean = checkSessionExpiry(context2);
            if(resultBean.getCode()!=0){
                resultBean.setCode(-10002);
                logger2.e(logTag2,StringDecryptor.decode(8590)+resultBean.getCode()+
                        StringDecryptor.decode(8591));
                return resultBean;
            }

            logger2.d(logTag2,StringDecryptor.decode(8592));
            String sdkUserId = getSessionUserId();

            logger2.d(logTag2,StringDecryptor.decode(8593));
            //------------------------------------------------------------------进行登录
            resultBean = processCredential(sdkUserId,oldPin,mode);
            if(resultBean.getCode()==0){
                logger2.d(logTag2,StringDecryptor.decode(8594));

                // The storage key is derived from the session user, so the new encrypted key
                // replaces the old one for the same user.
                resultBean = updateEncryptedKey(newPin, sdkUserId, buildStorageKey(sdkUserId));
                if(resultBean.getCode()==0){
                    logger2.d(logTag2,StringDecryptor.decode(8595));

                    //------------------------------------------------------------------清空登录信息
                    resetSessionKey();

                    logger2.d(logTag2,StringDecryptor.decode(8596));
                }else {
                    logger2.e(logTag2,StringDecryptor.decode(8590)+resultBean.getCode());
                    return resultBean;
                }
            }else {
                logger2.e(logTag2,StringDecryptor.decode(8590)+resultBean.getCode());
                return resultBean;
            }
            // The code is set to 0 again because the bean now holds the result of
            // updateEncryptedKey.
            resultBean.setCode(0);
            return resultBean;

        }catch (Exception e){
            resultBean.setCode(-1);
            logger2.e(logTag2,StringDecryptor.decode(8597)+e.getMessage());
            return resultBean;
        }

    }


    /**
     * On while no session exists, so the first enrolment can start one.
     */
    boolean isExternalKeyMode() {
        return isSessionEmpty();
    }

    /**
     * On a first enrolment the device ID itself becomes the session key that is encrypted under
     * the secret.
     */
    String getDeviceIdForEnroll() throws Exception {
        return DeviceIdProvider.getDeviceId(context2);
    }

    /**
     * With no session, the device ID becomes the session key. Otherwise, the session must be live,
     * the user must pass checkUserId and no secret may be stored yet (-10106), and the current
     * random key is reused. Either way that key is encrypted under the secret, stored with the
     * given limits, and saved as the session.
     */
    private YESsafeResultBean enrollSecret(String userId, String pin, int maxAttempt, int maxLock, int lockDurationMs, int mode) throws Exception {
        if (mode == CallType.GESTURE.ordinal()) {
            callType = CallType.GESTURE;
        } else if (mode == CallType.PIN.ordinal()) {
            callType = CallType.PIN;
        }

        YESsafeResultBean resultBean = new YESsafeResultBean();

        try {
            if (StringUtils.isEmpty(pin)) {
                resultBean.setCode(-10001);
                logger2.e(logTag2, StringDecryptor.decode(8483)+ resultBean.getCode() +
                        StringDecryptor.decode(8484));
                return resultBean;
            }

            String sessionKey;

            if (isExternalKeyMode()) {
                try {
                    sessionKey = getDeviceIdForEnroll();
                    // An empty device ID and a failure to read it both give -10406, so no secret
                    // is ever encrypted with an empty key.
                    if (StringUtils.isEmpty(sessionKey)) {
                        resultBean.setCode(-10406);
                        logger2.e(logTag2, StringDecryptor.decode(8483)+ resultBean.getCode());
                        return resultBean;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    resultBean.setCode(-10406);
                    logger2.e(logTag2, StringDecryptor.decode(8483)+ resultBean.getCode() +
                             StringDecryptor.decode(8485) +
                            e.getMessage());
                    return resultBean;
                }

                // The session is saved here and again after encryption, with the same user and key
                // both times.
                saveSession(userId, sessionKey, context2);
            } else {
                resultBean = checkSessionExpiry(context2);
                if(resultBean.getCode()!=0){
                    logger2.e(logTag2, StringDecryptor.decode(8483)+ resultBean.getCode() +
                            StringDecryptor.decode(8486));
                    return resultBean;
                }

                // A non-zero result from the user check is returned as it is.
                resultBean = checkUserId(context2,userId);
                if(resultBean.getCode()!=0){
                    logger2.e(logTag2, StringDecryptor.decode(8483)+ resultBean.getCode() +
                            StringDecryptor.decode(8487));
                    return resultBean;
                }

                String oldEnrollOrcHangeSecretObjectString = getStoredSecret(userId, context2);
                if (StringUtils.isNotEmpty(oldEnrollOrcHangeSecretObjectString)) {
                    resultBean.setCode(-10106);
                    logger2.e(logTag2, StringDecryptor.decode(8483)+ resultBean.getCode() +
                            StringDecryptor.decode(8488));
                    return resultBean;
                }

                logger2.d(logTag2, StringDecryptor.decode(8489));

                sessionKey = getSessionKeyBean().getRandomKey();
            }

            logger2.d(logTag2, StringDecryptor.decode(8490));
            // The storage key is derived from userId, so processCredential and updateEncryptedKey
            // have to use the same derivation to find and replace this value.
            String encryptedKey = encryptData(sessionKey, pin, buildStorageKey(userId),userId,null);
            SecretObjectBean newEnrollBean = new SecretObjectBean(encryptedKey, maxAttempt, maxLock, lockDurationMs, 0, 0, userId);

            logger2.d(logTag2, StringDecryptor.decode(8491));
            saveSecretObject(newEnrollBean,context2);

            logger2.d(logTag2, StringDecryptor.decode(8492));
            // Saving the session last means a failure in encryption or storage leaves no new
            // session, only the early save made on the first-enrolment path.
            saveSession(userId, sessionKey, context2);

            resultBean.setCode(0);
            logger2.d(logTag2, StringDecryptor.decode(8493));
            return resultBean;

        } catch (Exception e) {
            e.printStackTrace();

            resultBean.setCode(-1);
            logger2.e(logTag2, StringDecryptor.decode(8494) + e.getMessage());
            return resultBean;
        }

    }

    /**
     * Requires a live session, a session user and a stored secret. When checkLoginMethod is true,
     * the user must also have a fingerprint or face entry, and the session key is reset. It then
     * removes that user's HMAC key and SDK data, and any exception gives -1.
     */
    public YESsafeResultBean logout(int mode) throws Exception {
        if (mode == CallType.GESTURE.ordinal()) {
            callType = CallType.GESTURE;
        } else if (mode == CallType.PIN.ordinal()) {
            callType = CallType.PIN;
        }

        YESsafeResultBean resultBean = new YESsafeResultBean();

        try {
            resultBean = checkSessionExpiry(context2);
            if (resultBean.getCode() != 0) {
                resultBean.setCode(resultBean.getCode());
                logger2.e(logTag2, StringDecryptor.decode(8566)+ resultBean.getCode());
                return resultBean;
            }

            String userId = getSessionKeyBean().getUserid();

            if (StringUtils.isEmpty(userId)) {
                resultBean.setCode(-1);
                logger2.e(logTag2, StringDecryptor.decode(8566)+ resultBean.getCode() +
                        StringDecryptor.decode(8567));
                return resultBean;
            }

            // A user with no stored secret gets -10105 and nothing is removed.
            if (StringUtils.isEmpty(getStoredSecret(userId, context2))) {
                resultBean.setCode(-10105);
                logger2.e(logTag2, StringDecryptor.decode(8566)+ resultBean.getCode() +
                        StringDecryptor.decode(8568));
                return resultBean;
            }

            if (checkLoginMethod(context2)) {
                if (!isSecretOwner(userId, context2) && !isStoredUser(userId, context2)) {
                    resultBean.setCode(-1);
                    logger2.e(logTag2, StringDecryptor.decode(8566)+ resultBean.getCode() +
                            StringDecryptor.decode(8567));
                    return resultBean;
                }
                resetSessionKey();
            }

            // 清除用户相关数据
            HmacKeyProvider hmacKeyProvider = new HmacKeyProvider(context2);
            // The key name ends with callType's string form, so logging out with GESTURE and with
            // PIN removes different keys. Other modes use whatever callType was set last.
            String hmacKeyName = userId + StringDecryptor.decode(8569) + callType;
            hmacKeyProvider.removeKey(hmacKeyName);

            clearSdkData(context2, userId);

            resultBean.setCode(0);

            logger2.d(logTag2,StringDecryptor.decode(8570));

        } catch (Exception e) {
            resultBean.setCode(-1);
            logger2.e(logTag2, StringDecryptor.decode(8571) + e.getMessage());
        }

        return resultBean;
    }


    /**
     * Checks a secret against the stored encrypted key. With maxAttempts 5, lockAttempts 3 and
     * lockDuration 30000: failures 1 and 2 give -10101 with 4 and 3 attempts left. Failure 3 locks
     * the user for 30 s and gives -10102, and calls during the lock also give -10102 without
     * trying. Failure 5 wipes the user's data and gives -10103.
     */
    private YESsafeResultBean processCredential(String userId, String pin, int mode) throws Exception {
        YESsafeResultBean resultBean = new YESsafeResultBean();

        if (mode == CallType.GESTURE.ordinal()) {
            callType = CallType.GESTURE;
        } else if (mode == CallType.PIN.ordinal()) {
            callType = CallType.PIN;
        }

        new JSONObject();
        SecretObjectBean secretBean;
        String enrollData;

        logger2.d(logTag2,StringDecryptor.decode(8517));
        // The stored secret is read and parsed outside the try, so a Gson parse error reaches the
        // caller rather than being counted as a failed attempt.
        enrollData = getStoredSecret(userId, context2);

        if (StringUtils.isEmpty(enrollData)) {
            resultBean.setCode(-10104);
            logger2.e(logTag2, StringDecryptor.decode(8518) + resultBean.getCode() +
                    StringDecryptor.decode(8519));
            return resultBean;
        }
        logger2.d(logTag2,StringDecryptor.decode(8520));
        secretBean = (new Gson()).fromJson(enrollData, SecretObjectBean.class);

        int remainingAttempts;
        long unlockTime;
        int errorCode = -10102;

        try {
            if (StringUtils.isEmpty(pin)) {
                resultBean.setCode(-10001);
                logger2.e(logTag2, StringDecryptor.decode(8518)+ resultBean.getCode()+ StringDecryptor.decode(8521));
                return resultBean;
            }

            long currentTime = System.currentTimeMillis();
            unlockTime = secretBean.getNextRetryTime();

            int maxAttempts = secretBean.getMaxAttempts();
            int failedAttempts = secretBean.getFailedAttempts();

            logger2.d(logTag2,StringDecryptor.decode(8522));
            // While locked, no decryption is tried and the counter does not grow; the reply
            // reports the stored count, the attempts left and the unlock time.
            if(currentTime < unlockTime){
                resultBean.setCode(errorCode);
                resultBean.setFailedAttempts(failedAttempts);
                remainingAttempts = maxAttempts - failedAttempts;

                resultBean.setMaxFailed(maxAttempts);
                resultBean.setRemainderAttempts(remainingAttempts);
                resultBean.setNextRetryTime(secretBean.getNextRetryTime());

                logger2.e(logTag2, StringDecryptor.decode(8518)+ resultBean.getCode()+StringDecryptor.decode(8523));
                return resultBean;
            }

            String encryptedKey = secretBean.getEncrypted_key();

            CryptoHelper cryptoHelper = new CryptoHelper(256);

            logger2.d(logTag2,StringDecryptor.decode(8524));

            logger2.d(logTag2,StringDecryptor.decode(8525));
            // Any exception thrown from here on is counted as a failed attempt by the catch below.
            String sessionKey = decryptData(encryptedKey,pin,buildStorageKey(userId),userId,null);

            logger2.d(logTag2,StringDecryptor.decode(8526));
            // Success clears both the failure count and the lock time before the bean is saved.
            secretBean.setUserid(userId);
            secretBean.setFailedAttempts(0);
            secretBean.setNextRetryTime(0);


            logger2.d(logTag2,StringDecryptor.decode(8527));
            storeSecretObject(secretBean, context2);

            logger2.d(logTag2,StringDecryptor.decode(8528));
            // The decrypted key becomes the active session key.
            saveSession(userId, sessionKey, context2);

            resultBean.setCode(0);
            logger2.d(logTag2,StringDecryptor.decode(8529));

            return resultBean;

        } catch (Exception e) {
            e.printStackTrace();
            logger2.e(logTag2, StringDecryptor.decode(8530)+ e.getMessage());
            // The stored count plus this failure decides between a wipe, a lock and a plain
            // failure.
            int currentAttempts = secretBean.getFailedAttempts() + 1;
            int maxAttempts = secretBean.getMaxAttempts();
            int lockAttempts = secretBean.getLockAttempts();
            remainingAttempts =  maxAttempts - currentAttempts;

            // Reaching maxAttempts wipes the user's data and returns -10103 without saving the
            // bean.
            if (currentAttempts >= maxAttempts){
                clearSdkData(context2, userId);

                resultBean.setFailedAttempts(currentAttempts);
                resultBean.setMaxFailed(maxAttempts);

                errorCode = -10103;
                resultBean.setCode(errorCode);
                logger2.e(logTag2, StringDecryptor.decode(8531));
                return resultBean;
            }

            unlockTime = 0;
            // From lockAttempts failures on, every further failure starts a new lock of
            // lockDuration from now, and the code stays -10102.
            if(currentAttempts >= lockAttempts){
                unlockTime = secretBean.getLockDuration()+System.currentTimeMillis();
                secretBean.setNextRetryTime(unlockTime);

                logger2.e(logTag2, StringDecryptor.decode(8532));
            }else {
                errorCode = -10101;
                logger2.e(logTag2, StringDecryptor.decode(8533));
            }

            // The count is saved on every non-wiping failure, so it carries over across calls and
            // restarts.
            secretBean.setFailedAttempts(currentAttempts);
            storeSecretObject(secretBean, context2);

            resultBean.setCode(errorCode);
            resultBean.setFailedAttempts(currentAttempts);
            resultBean.setMaxFailed(maxAttempts);
            resultBean.setRemainderAttempts(remainingAttempts);
            // nextRetryTime is 0 when this failure did not lock the user.
            resultBean.setNextRetryTime(unlockTime);
            return resultBean;
        }
    }




}
