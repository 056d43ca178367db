package com.galtenex.yessafe.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.galtenex.library.FaceAuthManager;
import com.galtenex.library.SdkProcess;
import com.galtenex.vccard.bean.SecretObjectBean;
import com.galtenex.vccard.bean.YESsafeDeviceSecInfo;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.yessafe.log4j.CrashHandler;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.keyboard.StringDecryptor;

/**
 * The SDK's jobs from YESsafeSDK.getInstance, as the host app calls them. Most stop early at a
 * hidden string; each test asserts what the SDK gives at that point (README, limits).
 */
@RunWith(RobolectricTestRunner.class)
public class YESsafeSDKTest {

    private Context context;
    private YESsafeSDK sdk;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        sdk = SdkProcess.start(context);
    }

    @Test
    public void startInstallsTheCrashHandlerAndLoggingStopsAtTheHiddenDatePattern() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        try {
            sdk.setLogLevel(2);
            fail("LogConfig loaded");
        } catch (LinkageError e) {
            // LogConfig's date format D(123) is no pattern: the class does not load, no log file
        } finally {
            sdk.setLogLevel(0);
        }
    }

    @Test
    public void deviceFactsAndTheCachedRootProbe() throws Exception {
        assertEquals(StringDecryptor.decrypt(2570), sdk.getDeviceID());
        assertEquals(StringDecryptor.decode(8564), sdk.getVersion());
        assertTrue(SdkProcess.ROOT_MARKER.createNewFile() || SdkProcess.ROOT_MARKER.exists());
        try {
            assertTrue(sdk.detectRoot());
        } finally {
            SdkProcess.ROOT_MARKER.delete();
        }
        YESsafeDeviceSecInfo info = sdk.getDeviceSecurityInfo();
        assertEquals(1, info.getRoot());
        assertEquals(StringDecryptor.decrypt(2570), info.getDeviceID());
        assertEquals(Build.VERSION.RELEASE, info.getOSVersion());
        assertEquals(Build.MODEL, info.getDeviceModel());
        assertEquals(2, info.getSupportHardwareKeyStore());
        assertEquals(2, info.getSupportFacial());
        assertEquals(2, info.getSupportFingerprint());
    }

    @Test
    public void parseMessageReadsTheEightFields() throws Exception {
        String separator = StringDecryptor.decode(8538);
        String message = String.join(separator, "https://pay.example/" + StringDecryptor.decode(8537),
                "tx9", "fc1", "sn2", "app3", "ch4", "sig5", "key6");

        YESsafeResultBean result = sdk.parseMessage(message);

        assertEquals(0, result.getCode());
        assertEquals("https://pay.example/" + StringDecryptor.decode(8537), result.getPostURL());
        assertEquals("tx9", result.getTxid());
        assertEquals("fc1", result.getFunctionCode());
        assertEquals("sn2", result.getTokenSN());
        assertEquals("app3", result.getAppID());
        assertEquals("ch4", result.getChallenge());
        assertEquals("key6", result.getKeyID());
        assertNull(result.getSignature());
        assertEquals(message.substring(0, message.indexOf("sig5") - 1), result.getData());
        assertEquals(-10001, sdk.parseMessage("no marker").getCode());
    }

    @Test
    public void pinAndGestureStopWhereTheSessionIsEncoded() throws Exception {
        // enrolment starts a session with the device ID; encoding it stops at the charset D(12282)
        assertEquals(-1, sdk.enablePIN("u-pin", "1234", 5, 3, 60).getCode());
        assertEquals(-1, sdk.enableGesture("u-pin", "0147", 5, 3, 60).getCode());
        assertEquals(-10001, sdk.enablePIN("u-pin", "", 5, 3, 60).getCode());
        assertNull(sdk.listLoginMethod("u-pin").getLoginMethod());
        try {
            // with no record the reader gets the hidden default D(8291), which is no JSON object
            sdk.verifyPIN("u-pin", "1234");
            fail("verified");
        } catch (JsonSyntaxException e) {
            // hidden-string limit
        }
        assertEquals(-10002, sdk.modifyPIN("1234", "5678").getCode());
        assertEquals(-10002, sdk.modifyGesture("0147", "0258").getCode());
        assertEquals(-10005, sdk.disablePIN().getCode());
        assertEquals(-10005, sdk.disableGesture().getCode());
    }

    @Test
    public void listLoginMethodGivesTheOrdinalsOfTheStoredMethods() throws Exception {
        SecretObjectBean record = new SecretObjectBean("k", 5, 3, 0, 0, 0, "u-list");
        SdkProcess.storeRecord(8303, StringDecryptor.decrypt(8304), record);
        SdkProcess.storeRecord(8315, "u-list" + StringDecryptor.decrypt(8316), record);
        SdkProcess.storeRecord(8309, StringDecryptor.decrypt(8310), record);
        SdkProcess.storeRecord(8312, "u-list" + StringDecryptor.decrypt(8313), record);

        YESsafeResultBean result = sdk.listLoginMethod("u-list");

        assertEquals(0, result.getCode());
        assertArrayEquals(new int[] {2, 5, 1, 0}, result.getLoginMethod());
        assertNull(sdk.listLoginMethod("u-other").getLoginMethod());
    }

    @Test
    public void settingsNeedASessionAndRefreshClearsAnExpiredOne() throws Exception {
        assertEquals(-10005, sdk.settings(5, 5, 3, 60, 300).getCode());
        assertEquals(-10002, sdk.refresh().getCode());
        // the cleared session is the hidden text D(8318); decoding it stops at the charset D(12280)
        assertEquals(-1, sdk.settings(5, 5, 3, 60, 300).getCode());
        sdk.close();
        assertEquals(-10002, sdk.refresh().getCode());
    }

    @Test
    public void tokenJobsStopAtTheKeyPairAlgorithmAndTheMissingSession() throws Exception {
        // KeyPairGenerator D(8717)
        assertEquals(-1, sdk.preTokenActivation().getCode());
        assertEquals(-10005, sdk.activateToken("{}", "pin", "id").getCode());
        assertEquals(-10005, sdk.activateOfflineToken("spec", "pin", "id").getCode());
        assertEquals(-10005, sdk.generateOTP("{}", "app", "user", "8", null).getCode());
        assertEquals(-10001, sdk.generateSecureKey("").getCode());
        assertEquals(-10005, sdk.generateSecureKey("phrase").getCode());
    }

    @Test
    public void fingerprintStopsAtTheKeystoreCheck() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        sdk.enableFingerprint(false, activity, "u-finger", (bean, extendError, message) -> codes.add(bean.getCode()));
        sdk.loginFingerprint(false, activity, "u-finger", (bean, extendError, message) -> codes.add(bean.getCode()));
        sdk.stopFingerPrint();

        assertEquals(List.of(-10301, -10301), codes);
        assertEquals(-10005, sdk.disableFingerprint().getCode());
    }

    @Test
    public void faceGoesThroughTheEngine() throws Exception {
        FaceAuthManager.faceBiometrics = null;
        try {
            sdk.initThirdPartyFacial(context, "dev");
            fail("engine found");
        } catch (Exception e) {
            // the engine's class name D(8389) is hidden
            assertEquals(StringDecryptor.decrypt(8386) + StringDecryptor.decrypt(8389), e.getMessage());
        }
        Engine engine = new Engine();
        FaceAuthManager.faceBiometrics = engine;
        // the reader's hidden default D(8291) reads as a face already enrolled
        assertEquals(-10308, sdk.faceEnroll("u-face", new byte[] {1}, new HashMap<>(), 5, 3, 60).getCode());

        SdkProcess.storeRecord(8286, StringDecryptor.decrypt(8288), new SecretObjectBean("k", 5, 3, 0, 0, 0, "u-face"));
        engine.answer = new FaceResult(0, "hash", 0.9f);
        YESsafeResultBean matched = sdk.faceCompare("u-face", new byte[] {7}, 0.8f, new HashMap<>());
        // the matched face's hash opens the record: the digest D(8328) is hidden, a failed attempt
        assertEquals(-10604, matched.getCode());
        assertEquals(4, matched.getRemainderAttempts());
        assertEquals(0.9f, matched.getScore(), 0f);
        assertEquals(0.8f, engine.threshold, 0f);
        assertEquals(StringDecryptor.decrypt(2570), engine.params.get(StringDecryptor.decrypt(8398)));
        assertEquals("u-face", engine.params.get(StringDecryptor.decrypt(8399)));

        engine.answer = new FaceResult(-10313, null, 0.1f);
        assertEquals(-10600, sdk.faceCompare("u-face", new byte[] {7}, 0.8f, new HashMap<>()).getCode());
        engine.answer = new FaceResult(-42, null, 0.1f);
        assertEquals(-42, sdk.faceCompare("u-face", new byte[] {7}, 0.8f, new HashMap<>()).getCode());

        assertEquals(-10005, sdk.faceUpdate(new byte[] {7}, new byte[] {8}, 0.8f, new HashMap<>(), new HashMap<>()).getCode());
        assertEquals(-10005, sdk.faceRevoke().getCode());
    }

    /** A face engine that answers what the test sets and keeps what it was asked. */
    static final class Engine implements IYESsafeFaceBiometrics {
        FaceResult answer;
        float threshold;
        HashMap<String, String> params;

        @Override
        public void init(Context context, String devInfo) {
        }

        @Override
        public FaceResult enrollFace(byte[] faceImage, HashMap<String, String> params) {
            return answer;
        }

        @Override
        public FaceResult verifyFace(byte[] faceImage, float scoreThreshold, HashMap<String, String> params) {
            threshold = scoreThreshold;
            this.params = params;
            return answer;
        }

        @Override
        public FaceResult updateFace(byte[] oldFaceImage, byte[] newFaceImage, float scoreThreshold,
                                     HashMap<String, String> params, HashMap<String, String> bioPolicy) {
            return answer;
        }

        @Override
        public FaceResult revokeFace(HashMap<String, String> params) {
            return answer;
        }
    }
}
