/*
 * Exposes token, PIN and OTP operations to the web layer as a Cordova plugin. execute first
 * fetches the SDK singleton through yesSafeSdkDelegate, maps the action string to a handler index,
 * checks that the keys the handler needs exist in the first argument object, and then dispatches.
 * Every handler except generateChallenge calls one SDK method. An SDK result with code 0 becomes a
 * JSON success object. Other codes go through handleResultError, and a thrown exception is logged
 * by printErrorLog and reported as a fixed numeric error string that differs per handler.
 */
package com.cv;

import android.util.Log;

import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.vccard.utils.StringUtils;
import com.galtenex.yessafe.sdk.YESsafeSDK;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;

public class iSprintMfaWrapper extends CordovaPlugin{
    public static final String TAG = null;
    private static final String salt = null;
    private static final int lockSec = 0;
    private static final int maxFailed = 0;
    private static final int maxLock = 0;
    /**
     * Assigned again on every execute call before dispatch, so each handler finds it set; it stays
     * null until the first action arrives.
     */
    private YESsafeSDK yesSafeSdk;
    static {
        // Runs once when the class loads, ahead of every StringDecryptor.decrypt call in this
        // class.
        StringDecryptor.init(iSprintMfaWrapper.class,752);
    }

    /**
     * Uses the application context. Any failure becomes an UnsupportedOperationException, and
     * execute does not catch it, so it propagates to the caller of execute.
     */
    private void yesSafeSdkDelegate() {
        try {
            this.yesSafeSdk = YESsafeSDK.getInstance(this.cordova.getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnsupportedOperationException(StringDecryptor.decrypt(14304));
        }
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }
    
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.yesSafeSdkDelegate();
        JSONObject params = null;
        // Only the first argument is read, and only as a JSON object; any further arguments are
        // ignored.
        if (args.length() > 0) {
            params = args.getJSONObject(0);
        }

        // map the action name to the index of its handler
        int actionIndex = -1;
        // Switching on String.hashCode and then confirming with equals finds the action in one
        // jump, while still rejecting a different string whose hash happens to collide.
        switch(action.hashCode()) {
        case -1695894948:
            if (action.equals(StringDecryptor.decrypt(14327))) {
                actionIndex = 0;
            }
            break;
        case -631668462:
            if (action.equals(StringDecryptor.decrypt(14326))) {
                actionIndex = 1;
            }
            break;
        case -268641682:
            if (action.equals(StringDecryptor.decrypt(14325))) {
                actionIndex = 2;
            }
            break;
        case -104284468:
            if (action.equals(StringDecryptor.decrypt(14324))) {
                actionIndex = 3;
            }
            break;
        case 444677687:
            if (action.equals(StringDecryptor.decrypt(14323))) {
                actionIndex = 4;
            }
            break;
        case 886714742:
            if (action.equals(StringDecryptor.decrypt(14322))) {
                actionIndex = 5;
            }
            break;
        case 1618351302:
            if (action.equals(StringDecryptor.decrypt(14321))) {
                actionIndex = 6;
            }
            break;
        case 1923748855:
            if (action.equals(StringDecryptor.decrypt(14320))) {
                actionIndex = 7;
            }
            break;
        default:
            break;
        }

        // Key names that several actions check; each is decrypted once here and reused by the
        // cases below.
        String tokenParamName = StringDecryptor.decrypt(14328);
        String secondaryParamName = StringDecryptor.decrypt(14330);
        String primaryParamName = StringDecryptor.decrypt(14331);

        // Each case calls getString for the keys its handler needs. A missing key therefore throws
        // JSONException out of execute before the handler runs, rather than reaching the handler's
        // own catch block and its numeric error code.
        switch(actionIndex) {
        case 0: {
            params.getString(primaryParamName);
            params.getString(secondaryParamName);
            this.verifyPin(params, callbackContext);
            break;
        }
        case 1: {
            params.getString(primaryParamName);
            params.getString(secondaryParamName);
            this.enablePin(params, callbackContext);
            break;
        }
        case 2: {
            params.getString(StringDecryptor.decrypt(14338));
            this.generateChallenge(params, callbackContext);
            break;
        }
        // These two actions take no parameters, so params is not read.
        case 3:
            this.preTokenActivation(callbackContext);
            break;
        case 4:
            this.isRootedOrJailbreak(callbackContext);
            break;
        case 5: {
            params.getString(tokenParamName);
            params.getString(StringDecryptor.decrypt(14336));
            this.generateOtp(params, callbackContext);
            break;
        }
        case 6: {
            params.getString(tokenParamName);
            params.getString(StringDecryptor.decrypt(14334));
            this.activateToken(params, callbackContext);
            break;
        }
        case 7: {
            params.getString(primaryParamName);
            this.clearSdkData(params, callbackContext);
            break;
        }
        default:
            Log.d(TAG, StringDecryptor.decrypt(14332) + action);
            break;
        }

        return actionIndex != -1;
    }

    /**
     * On code 0, the callback receives an object holding the code, the key ID and the public key
     * from the SDK result. A thrown exception reports 3002.
     */
    private void preTokenActivation(CallbackContext callbackContext) {
        String keyPreTokenActivation = StringDecryptor.decrypt(14299);

        try {
            YESsafeResultBean result = this.yesSafeSdk.preTokenActivation();
            Log.d(TAG, keyPreTokenActivation + result.getCode());
            if (result.getCode() == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(StringDecryptor.decrypt(14300), result.getCode());
                data.put(StringDecryptor.decrypt(14301), result.getKeyID());
                data.put(StringDecryptor.decrypt(14302), result.getPublicKey());

                callbackContext.success(new JSONObject(data));
            } else {
                callbackContext.error(this.handleResultError(result));
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14303), e);
            callbackContext.error(String.valueOf(3002));
        }
    }

    /**
     * Reads two strings and passes them to enablePIN along with the fixed values 5, 3 and 60. On
     * success only the code is returned; a thrown exception reports 5002.
     */
    public void enablePin(JSONObject params, CallbackContext callbackContext) {
        String keyEnablePin = StringDecryptor.decrypt(14314);

        try {
            String keyID = params.getString(StringDecryptor.decrypt(14315));
            String mobileNumber = params.getString(StringDecryptor.decrypt(14316));
            Log.d(TAG, StringDecryptor.decrypt(14317));
            YESsafeResultBean result = this.yesSafeSdk.enablePIN(keyID, mobileNumber, 5, 3, 60);
            Log.d(TAG, keyEnablePin + String.valueOf(result.getCode()));
            if (result.getCode() == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(StringDecryptor.decrypt(14318), result.getCode());
                callbackContext.success(new JSONObject(data));
            } else {
                callbackContext.error(this.handleResultError(result));
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14319), e);
            callbackContext.error(String.valueOf(5002));
        }
    }

    /**
     * tokenKey serves twice: it reads the key ID from params, and it labels the token JSON in the
     * success object. A thrown exception reports 3202.
     */
    public void activateToken(JSONObject params, CallbackContext callbackContext) {
        String tokenKey = StringDecryptor.decrypt(14305);
        String keyActivateToken = StringDecryptor.decrypt(14306);

        try {
            String keyID = params.getString(tokenKey);
            String tokenJSON = params.getString(StringDecryptor.decrypt(14307));
            YESsafeResultBean result = this.yesSafeSdk.activateToken(keyID, tokenJSON, StringDecryptor.decrypt(14308));
            Log.d(TAG, keyActivateToken + result.getCode());
            if (result.getCode() == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(StringDecryptor.decrypt(14309), result.getCode());
                data.put(tokenKey, result.getTokenJSON());

                callbackContext.success(new JSONObject(data));
            } else {
                callbackContext.error(this.handleResultError(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14310), e);
            callbackContext.error(String.valueOf(3202));
        }
    }

    /**
     * The local salt shadows the static field of the same name, so the field plays no part here. A
     * missing or non-numeric start time makes getLong throw, which reports 3302.
     */
    public void generateOtp(JSONObject params, CallbackContext callbackContext) {
        String keyGenerateOtp = StringDecryptor.decrypt(14344);
        String logTag = StringDecryptor.decrypt(14345);

        try {
            String keyID = params.getString(StringDecryptor.decrypt(14346));
            String salt = params.getString(StringDecryptor.decrypt(14347));
            long startTime = params.getLong(StringDecryptor.decrypt(14348));
            // Whether salt is empty selects which of two type constants is used; the salt itself
            // is passed on unchanged in both cases.
            String type = StringUtils.isEmpty(salt) ? StringDecryptor.decrypt(14349) : StringDecryptor.decrypt(14350);
            Log.i(TAG, logTag.concat(type));
            Map<String, Object> generateOTPExtra = new HashMap<>();
            // startTime reaches the SDK only through this extras map, not as a direct argument.
            generateOTPExtra.put(StringDecryptor.decrypt(14351), startTime);
            YESsafeResultBean result = this.yesSafeSdk.generateOTP(keyID, type, salt, StringDecryptor.decrypt(14352), generateOTPExtra);
            Log.d(TAG, keyGenerateOtp + result.getCode());
            if (result.getCode() == 0) {
                Map<String, Object> data = new HashMap<>();
                data.put(StringDecryptor.decrypt(14353), result.getCode());
                data.put(StringDecryptor.decrypt(14354), result.getOtp());
                callbackContext.success(new JSONObject(data));
            } else {
                callbackContext.error(this.handleResultError(result));
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14355), e);
            callbackContext.error(String.valueOf(3302));
        }
    }

    public void generateChallenge(JSONObject params, CallbackContext callbackContext) {
        try {
            String transactionData = params.getString(StringDecryptor.decrypt(14342));
            int hashCode = transactionData.hashCode();
            // Integer.MIN_VALUE stays negative after negation because the negation overflows. It
            // still yields six characters: -2147483648 + 1000000 = -2146483648, whose last six
            // characters are 483648.
            if (hashCode < 0) {
                hashCode *= -1;
            }

            // the challenge is the last six digits of the absolute hash code, zero-padded
            String challenge = String.valueOf(hashCode + 1000000L);
            challenge = challenge.substring(challenge.length() - 6);
            callbackContext.success(challenge);
        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14343), e);
            // Reached when the transaction data key is missing or not a string.
            callbackContext.error(String.valueOf(23000));
        }
    }

    /**
     * On success only the result code is returned; a thrown exception reports 5102.
     */
    public void verifyPin(JSONObject params, CallbackContext callbackContext) {
        String keyVerifyPin = StringDecryptor.decrypt(14357);
        try {
            String keyID = params.getString(StringDecryptor.decrypt(14358));
            String pin = params.getString(StringDecryptor.decrypt(14359));
            YESsafeResultBean result = this.yesSafeSdk.verifyPIN(keyID, pin);
            Log.d(TAG, keyVerifyPin + result.getCode());
            if (result.getCode() == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(StringDecryptor.decrypt(14360), result.getCode());
                callbackContext.success(new JSONObject(data));
            } else {
                callbackContext.error(this.handleResultError(result));
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14361), e);
            callbackContext.error(String.valueOf(5102));
        }
    }

    /**
     * On success the callback gets a fixed string rather than a JSON object; a thrown exception
     * reports 3502.
     */
    public void clearSdkData(JSONObject params, CallbackContext callbackContext) {
        try {
            String mobileNumber = params.getString(StringDecryptor.decrypt(14311));
            this.yesSafeSdk.clearSDKData(mobileNumber);
            callbackContext.success(StringDecryptor.decrypt(14312));
        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14313), e);
            callbackContext.error(String.valueOf(3502));
        }
    }

    /**
     * Whatever detectRoot returns is sent in its string form; a thrown exception reports 22000.
     */
    public void isRootedOrJailbreak(CallbackContext callbackContext) {
        try {
            callbackContext.success(String.valueOf(this.yesSafeSdk.detectRoot()));
        } catch (Exception e) {
            e.printStackTrace();
            this.printErrorLog(StringDecryptor.decrypt(14356), e);
            callbackContext.error(String.valueOf(22000));
        }
    }

    /**
     * Writes the failure three ways: a stack trace, the Android error log, and standard output
     * prefixed with TAG and the action label. String.valueOf turns a null message into the text
     * null before it reaches Log.e.
     */
    private void printErrorLog(String action, Exception e) {
        e.printStackTrace();
        Log.e(TAG, String.valueOf(e.getMessage()));
        System.out.println(TAG + action + e.getMessage());
    }

    /**
     * Returns the numeric code as text, so code -1 gives "-1". Only codes -10002 and -10005 get a
     * fixed decrypted suffix appended, so the web side receives a string that differs from the
     * plain number.
     */
    private String handleResultError(YESsafeResultBean result) {
        String errorCode;
        errorCode = String.valueOf(result.getCode());
        if (result.getCode() == -10002 || result.getCode() == -10005) {
            errorCode = String.valueOf(result.getCode()) + StringDecryptor.decrypt(14298);
        }
        return errorCode;
    }
}
