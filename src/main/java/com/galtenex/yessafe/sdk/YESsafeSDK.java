package com.galtenex.yessafe.sdk;

import android.app.Activity;
import android.content.Context;

import com.galtenex.callback.CallType;
import com.galtenex.handle.CallBackResult;
import com.galtenex.library.YESTokenAPIConstant;
import com.galtenex.library.SafeAuthManager;
import com.galtenex.library.FaceAuthManager;
import com.galtenex.library.FingerprintAuthenticator;
import com.galtenex.library.TokenManager;
import com.galtenex.vccard.bean.YESsafeDeviceSecInfo;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.vccard.utils.StringUtils;
import com.galtenex.vccard.utils.DeviceIdProvider;
import com.galtenex.vccard.utils.CryptoUtils;
import com.galtenex.yessafe.log4j.CrashHandler;
import com.galtenex.yessafe.log4j.Log;
import com.galtenex.yessafe.log4j.LogApplication;
import com.galtenex.yessafe.log4j.LogApplicationImpl;
import com.galtenex.yessafe.log4j.LogFactory;
import com.galtenex.yessafe.log4j.LogUtils;

import java.util.HashMap;
import java.util.Map;

import app.keyboard.StringDecryptor;

public class YESsafeSDK {

    static {
        StringDecryptor.init(YESsafeSDK.class, 843);
    }

    static String TAG;

    public static WBCAlgorithmDelegate mwbcDelegate;
    private static Context mContext;
    private static LogFactory logFactory;

    private static YESsafeSDK yessafeSDK;

    private YESsafeSDK() {
    }

    /**
     * Returns the SDK singleton, initialising it on first use.
     * @param context application context
     * @throws Exception
     */
    public static YESsafeSDK getInstance(Context context) throws Exception {
        // Fetched outside the lock. It is only used as the message prefix when log initialisation
        // fails.
        String errStr = StringDecryptor.decrypt(1595);
        // The lock makes creation and logger set-up happen once across threads. The instance is
        // assigned before initLog runs, but other callers cannot see it until this block exits.
        synchronized (YESsafeSDK.class) {
            if(null == yessafeSDK){
                yessafeSDK= new YESsafeSDK();

                // The application context is kept, not the passed one, so the static field never
                // holds an Activity. Only the first successful call's context is used; later
                // arguments are ignored. Every instance method relies on mContext, and instances
                // exist only through this method, so it is always set when they run.
                mContext = context.getApplicationContext();

                try {
                    yessafeSDK.initLog(context);
                } catch (Exception e){
                    // Clearing the singleton lets a later getInstance retry initialisation instead
                    // of returning a half-initialised object. mContext keeps the value stored
                    // above.
                    yessafeSDK = null;
                    throw new Exception(new StringBuilder(errStr).append(e.getMessage()).toString());
                }

                // Safe only after initLog, which assigns logFactory.
                logFactory.i(TAG, StringDecryptor.decrypt(1596));
            }
        }
        return yessafeSDK;
    }
    /**
     *  Check the current app running device is rooted or not.
     * @return true : the device is rooted false : the device is not rooted.
     * @throws Exception
     */
    public boolean detectRoot() throws Exception {

        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        return manager.isDeviceRooted();
    }
    /**
     * Get Device ID of the device that app current running.
     * @return the device ID
     * @throws Exception
     */
    public String getDeviceID() throws Exception{


        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        return manager.getDeviceId();
    }

    /**
     * Get YESsafe SDK version.
     * @return the version
     * @throws Exception
     */
    public String getVersion() throws Exception{
        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        return manager.getSdkVersion();
    }

    /**
     * Get Device Security Information
     * @return device security information structed by YESsafeDeviceSecInfo.
     * @throws Exception
     */
    public YESsafeDeviceSecInfo getDeviceSecurityInfo() throws Exception{
        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        return manager.getDeviceSecInfo();
    }
    /**
     * Set the callback delegate for the YESsafe SDK.
     * @param delegate  the reference of the implement for WBCAlgorithmDelegate
     */
    public void setDelegate(WBCAlgorithmDelegate delegate) {
        // The field is static, so the delegate applies process-wide and replaces any earlier one.
        // Passing null clears it.
        mwbcDelegate = delegate;
    }

    /**
     * Parse the YESsafe message and return the detail information.
     * @param message the message read from the QRCode.
     * @return
     */
    public YESsafeResultBean parseMessage(String message) throws Exception{

        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        return manager.parseUnsignedRequest(message);
    }

    /**
     *  Call this method to clean out all the data generated from the YESsafe SDK by the given user.
     * @param userID  the user whose data is cleared.
     * @throws Exception
     */
    public void clearSDKData(final String userID)throws Exception{

        SafeAuthManager manager = SafeAuthManager.initContext(mContext);
        manager.updateCredentials(userID);
        // Face data is unregistered only on devices CryptoUtils reports as supported. A failure is
        // logged and swallowed, so the session is still cleared afterwards.
        try {
            if (CryptoUtils.isSupportedDevice(mContext)) {
                FaceAuthManager.initContext(mContext).unregister(userID);
            }
        }catch (Exception e){
            logFactory.e(TAG, new StringBuilder(StringDecryptor.decrypt(1601)).append(e.getMessage()).toString());
        }

        SafeAuthManager.initContext(mContext);
        // The session is cleared last, after credentials and face data have been updated.
        SafeAuthManager.clearSession();
    }

    /**
     * Verify payment data with signature
     * @param paymentdata the data to verify
     * @param signature the signature
     * @return
     */
    public YESsafeResultBean verifyAndParseQRCode(String paymentdata,String signature) throws Exception{

        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        return manager.verifyData(paymentdata,signature);
    }

    /**
     * Get the login method set by the given user ID.
     * @param userID
     * @return
     */
    public YESsafeResultBean listLoginMethod(final String userID) throws Exception{

        SafeAuthManager manager =  SafeAuthManager.initContext(mContext);

        return manager.getLoginMethods(userID);
    }


    /**
     * Generate a secure key with a phrase.
     * @param phrase
     * @return
     * @throws Exception
     */
    public YESsafeResultBean generateSecureKey(String phrase) throws Exception{
        SafeAuthManager manager =  SafeAuthManager.initContext(mContext);
        YESsafeResultBean rs = manager.generateSecureKey(phrase);
        return rs;
    }

    /**
     *  Enable Fingerprint for cardholders to login.
     * @param s
     * @throws Exception
     */
    public void enableFingerprint(boolean saveKeyBoolean, Activity s,String UserID,CallBackResult c) throws Exception{
        // With no user ID, the device ID is used. All calls made without a user therefore share
        // one device-wide slot.
        if (StringUtils.isEmpty(UserID))
            UserID = DeviceIdProvider.getDeviceId(mContext);

        FingerprintAuthenticator.initContext(mContext).enrollFinger(saveKeyBoolean, s,UserID, c);
    }

    /**
     * Disable Fingerprint for cardholders to login.
     * @return
     * @throws Exception
     */
    public YESsafeResultBean disableFingerprint() throws Exception{
        return FingerprintAuthenticator.initContext(mContext).unbindFinger();
    }

    /**
     * Login with Fingerprint.
     * @param s
     * @throws Exception
     */
    public void loginFingerprint(boolean saveKeyBoolean,Activity s,String UserID,CallBackResult c) throws Exception{
        if (StringUtils.isEmpty(UserID))
            UserID = DeviceIdProvider.getDeviceId(mContext);

        FingerprintAuthenticator.initContext(mContext).authenticateFinger(saveKeyBoolean,s,UserID, c);
    }

    /**
     * Stop to detect Fingerprint.
     */
    public void stopFingerPrint() throws Exception{
        FingerprintAuthenticator.initContext(mContext).cancelFinger();
    }

    /**
     * Enable GESTURE for cardholders to login.
     * @param credential
     */
    public YESsafeResultBean enableGesture(final String userID, String credential, int maxFailed, int maxLock, int lockPeriod) throws Exception{
        // The enum ordinal is passed on. Reordering CallType constants changes the value stored
        // and checked for existing enrolments.
        int callType = CallType.GESTURE.ordinal();
        String oldpwd = userID;
        if (StringUtils.isEmpty(oldpwd))
            oldpwd = DeviceIdProvider.getDeviceId(mContext);

        // Only exactly 0 selects the default. Negative values are passed through unchanged.
        if(0 == maxFailed)
            maxFailed = YESTokenAPIConstant.maxFailed;
        if(0 == maxLock)
            maxLock = YESTokenAPIConstant.maxLock;
        if(0 == lockPeriod)
            lockPeriod = YESTokenAPIConstant.lockSec;

        // Seconds become milliseconds, e.g. 30 becomes 30000. Inputs above 2147483 overflow int
        // and wrap.
        lockPeriod = lockPeriod * 1000;//ms

        return SafeAuthManager.initContext(mContext).enroll(oldpwd,credential, maxFailed, maxLock, lockPeriod, callType);
    }
    /**
     * Verify GESTURE for cardholders to account
     * @param credential
     */
    public YESsafeResultBean verifyGesture(String userID, String credential) throws Exception{
        int callType = CallType.GESTURE.ordinal();
        String oldpwd = userID;
        if (StringUtils.isEmpty(oldpwd))
            oldpwd = DeviceIdProvider.getDeviceId(mContext);

        return SafeAuthManager.initContext(mContext).verifyCredential(oldpwd, credential, callType);
    }
    /**
     * Modify GESTURE
     * @param oldcredential
     * @param newcredential
     */
    public YESsafeResultBean modifyGesture(String oldcredential, String newcredential) throws Exception{
        // Unlike enable and verify, no user ID is taken here, so there is no device-ID fallback.
        int callType = CallType.GESTURE.ordinal();
        return SafeAuthManager.initContext(mContext).login(oldcredential, newcredential, callType);
    }
    /**
     * Disable GESTURE for cardholders to account
     */
    public YESsafeResultBean disableGesture() throws Exception{

        int callType = CallType.GESTURE.ordinal();
        return SafeAuthManager.initContext(mContext).logoutByType(callType);
    }
    /**
     * Enable PIN for cardholders to login.
     * @param credential
     */
    public YESsafeResultBean enablePIN(final String userID, String credential, int maxFailed, int maxLock, int lockPeriod) throws Exception{
        int callType = CallType.PIN.ordinal();
        String oldpwd = userID;
        if (StringUtils.isEmpty(oldpwd))
            oldpwd = DeviceIdProvider.getDeviceId(mContext);

        if(0 == maxFailed)
            maxFailed = YESTokenAPIConstant.maxFailed;
        if(0 == maxLock)
            maxLock = YESTokenAPIConstant.maxLock;
        if(0 == lockPeriod)
            lockPeriod = YESTokenAPIConstant.lockSec;

        lockPeriod = lockPeriod * 1000;//ms

        return SafeAuthManager.initContext(mContext).enroll(oldpwd,credential, maxFailed, maxLock, lockPeriod, callType);
    }
    /**
     * Verify PIN for cardholders to account
     * @param credential
     */
    public YESsafeResultBean verifyPIN(String userID, String credential) throws Exception{
        int callType = CallType.PIN.ordinal();
        String oldpwd = userID;
        if (StringUtils.isEmpty(oldpwd))
            oldpwd = DeviceIdProvider.getDeviceId(mContext);

        return SafeAuthManager.initContext(mContext).verifyCredential(oldpwd, credential, callType);
    }
    /**
     * Modify PIN
     * @param oldcredential
     * @param newcredential
     */
    public YESsafeResultBean modifyPIN(String oldcredential, String newcredential) throws Exception{
        // Unlike enable and verify, no user ID is taken here, so there is no device-ID fallback.
        int callType = CallType.PIN.ordinal();
        return SafeAuthManager.initContext(mContext).login(oldcredential, newcredential, callType);
    }
    /**
     * Disable PIN for cardholders to account
     */
    public YESsafeResultBean disablePIN() throws Exception{
        int callType = CallType.PIN.ordinal();
        return SafeAuthManager.initContext(mContext).logoutByType(callType);
    }

    /**
     * Update the policy settings.
     * @param thresholdIpTime
     */
    public YESsafeResultBean settings(final int retryLimit, int thresholdIpTime ,int thresholdIpTotal, int lockTime,int thresholdUser) throws Exception{

        return SafeAuthManager.initContext(mContext).updatePolicy(retryLimit,thresholdIpTime,thresholdIpTotal,lockTime,thresholdUser);
    }

    /**
     * trial facial compare
     * @param bArray
     * @param extensionIDs
     */
    public YESsafeResultBean faceCompare(String userID, final byte[] bArray, float threshold, HashMap<String, String> extensionIDs) throws Exception{

        // With no user ID, the device ID is used, matching faceEnroll so both address the same
        // record.
        if (StringUtils.isEmpty(userID))
            userID = DeviceIdProvider.getDeviceId(mContext);

        return FaceAuthManager.initContext(mContext).verify(userID, bArray, threshold, extensionIDs);
    }

    /**
     * enroll facial for cardholders to login
     * @param bimg
     * @param environment
     * @param maxFailed
     * @param maxLock
     * @param lockPeriod
     */
    public YESsafeResultBean faceEnroll(String userID, byte[] bimg, HashMap<String, String> environment, int maxFailed, int maxLock, int lockPeriod) throws Exception{

        if (StringUtils.isEmpty(userID))
            userID = DeviceIdProvider.getDeviceId(mContext);

        if(0 == maxFailed)
            maxFailed = YESTokenAPIConstant.maxFailed;
        if(0 == maxLock)
            maxLock = YESTokenAPIConstant.maxLock;
        if(0 == lockPeriod)
            lockPeriod = YESTokenAPIConstant.lockSec;

        // Seconds become milliseconds, as in the PIN and gesture enrolment. Values above 2147483
        // wrap.
        lockPeriod = lockPeriod * 1000;//ms

        return FaceAuthManager.initContext(mContext).enroll(userID, bimg,environment, maxFailed, maxLock, lockPeriod);
    }

    /**
     * update facial for cardholders to account
     * @param bimg
     * @param mask
     * @param environment
     * @param extensionIDs
     * @throws Exception
     */
    public YESsafeResultBean faceUpdate(byte[] bimg, byte[] mask, float threshold, HashMap<String, String> environment, HashMap<String,String> extensionIDs) throws Exception{
        return FaceAuthManager.initContext(mContext).update(bimg, mask, threshold, environment, extensionIDs);
    }

    /**
     * revoke current facial for cardholders to account
     * @throws Exception
     */
    public YESsafeResultBean faceRevoke() throws Exception{
        // Any failure is reported as result code -10601 instead of being thrown. The exception
        // itself is discarded.
        try {
            return FaceAuthManager.initContext(mContext).removeCurrentFace();
        } catch (Exception e) {
            YESsafeResultBean returnBean = new YESsafeResultBean();
            returnBean.setCode(-10601);
            return returnBean;
        }
    }

    /**
     * Remove the SDK session.
     * @throws Exception
     */
    public void close() throws Exception {

        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        manager.clearSession();
    }

    /**
     * Refresh the SDK state.
     * @return
     * @throws Exception
     */
    public YESsafeResultBean refresh() throws Exception {

        SafeAuthManager manager = SafeAuthManager.initContext(mContext);

        return manager.reset();
    }

    /**
     * Initialize the third party service for face.
     * @param application
     * @param type
     * @throws Exception
     */
    public void initThirdPartyFacial(Context application, String type) throws Exception {
        // This uses the caller's context, not the stored application context, and needs no
        // instance state.
        FaceAuthManager.initialize(application, type);
    }

    /**
     * This is the callback contract for the delegate set through setDelegate. Each method takes
     * and returns a String and may throw.
     */
    public interface WBCAlgorithmDelegate {
        String WBCEncrypt(String tokenkey) throws Exception;
        String WBCDecrypt(String tokenkey) throws Exception;
    }

    /**
     * Initialization for log.
     * @param application
     */
    void initLog(Context application) {
        logFactory = LogUtils.getInstall(application);
        // logFactory is assigned first, so any level could be set here. Level 0 turns logging off
        // at start-up.
        setLogLevel(0);
        initCrashHandler(application, new LogApplicationImpl());
        CryptoUtils.initLogger(application);
    }

    /**
     * Installs the crash handler as the default handler for uncaught exceptions.
     */
    void initCrashHandler(Context application, LogApplication logApplication) {
        CrashHandler.getInstance(application, logApplication).init(application);
    }

    /**
     * 设置日志级别
     * Description: 设置日志级别: 使用0,1,2分别表示不显示,部分显示,全部显示
     */
    public void setLogLevel(int level) {
        // 0 turns logging off. 2 enables it at factory level 3. Every other value, including 1 and
        // negatives, enables it at level 4. Levels other than 0 use logFactory, so they fail if
        // called before initLog has run.
        if (level == 0) {
            Log.SWITCH_LOG = false;
        } else if (level == 2) {
            Log.SWITCH_LOG = true;
            logFactory.setLogLevel(3);
        } else {
            Log.SWITCH_LOG = true;
            logFactory.setLogLevel(4);
        }
    }

    /**
     * Prepare the token activation.
     * @return
     * @throws Exception
     */
    public YESsafeResultBean preTokenActivation() throws Exception {
        // Code 0 is treated as success. Both outcomes are logged at info level, and the bean is
        // returned unchanged.
        YESsafeResultBean returnBean = TokenManager.initContext(mContext).generateKeyPair();
        if(returnBean.getCode() == 0) {
            logFactory.i(TAG, StringDecryptor.decrypt(1602));
        } else {
            logFactory.i(TAG, StringDecryptor.decrypt(1603));
        }
        return returnBean;
    }

    /**
     * Activate the token.
     * @return
     * @throws Exception
     */
    public YESsafeResultBean activateToken(String plainText, String base64SPPubKey, String publicKeyAlgo) throws Exception{
        // Code 0 is treated as success. The bean is returned unchanged either way.
        YESsafeResultBean returnBean = TokenManager.initContext(mContext).reencryptTokens(plainText, base64SPPubKey, publicKeyAlgo);
        if(returnBean.getCode() == 0) {
            logFactory.i(TAG, StringDecryptor.decrypt(1599));
        } else {
            logFactory.i(TAG, StringDecryptor.decrypt(1600));
        }
        return returnBean;
    }

    /**
     * Activate the offline token.
     * @param systemToken
     * @return
     * @throws Exception
     */
    public YESsafeResultBean activateOfflineToken(String systemToken, String base64SPPubKey, String publicKeyAlgo) throws Exception{
        // Code 0 is treated as success. The bean is returned unchanged either way.
        YESsafeResultBean returnBean = TokenManager.initContext(mContext).issueTokens(systemToken, base64SPPubKey, publicKeyAlgo);
        if(returnBean.getCode() == 0) {
            logFactory.i(TAG, StringDecryptor.decrypt(1597));
        } else {
            logFactory.i(TAG, StringDecryptor.decrypt(1598));
        }
        return returnBean;
    }

    /**
     * YESsafe OTP generation.
     * @param systemToken
     * @param tokenFormat
     * @param userName
     * @return
     * @throws Exception
     */
    @Deprecated
    public YESsafeResultBean generateOTP(String systemToken, String tokenFormat, String userName, String dynOtpLen) throws Exception{
        // This overload passes null for the extension map.
        return TokenManager.initContext(mContext).generateOtp(systemToken, tokenFormat, userName,dynOtpLen,null);
    }
    /**
     * YESsafe 動態密碼認證 和 OTP 產生
     * @param systemToken
     * @param tokenFormat
     * @param userName
     * @param extensionIDs
     * @return
     * @throws Exception
     */
    public YESsafeResultBean generateOTP(String systemToken, String tokenFormat, String userName, String dynOtpLen, Map<String,Object> extensionIDs) throws Exception{

        return TokenManager.initContext(mContext).generateOtp(systemToken, tokenFormat, userName,dynOtpLen,extensionIDs);
    }
}
