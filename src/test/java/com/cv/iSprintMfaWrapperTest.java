package com.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtenex.library.SdkProcess;
import com.galtenex.vccard.bean.SecretObjectBean;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.keyboard.StringDecryptor;

/**
 * The plugin that Cordova's PluginManager creates. Its dispatch compares hashes of the hidden
 * action names with fixed numbers, so no action reaches a handler; the handlers are called on the
 * same instance (README, limits).
 */
@RunWith(RobolectricTestRunner.class)
public class iSprintMfaWrapperTest {

    private CordovaStart app;
    private iSprintMfaWrapper plugin;

    @Before
    public void start() throws Exception {
        app = new CordovaStart();
        SdkProcess.start(app.activity);
        plugin = (iSprintMfaWrapper) app.plugin("iSprintMfaWrapper");
        assertFalse(plugin.execute(StringDecryptor.decrypt(14323), new JSONArray(), app.callback()));
    }

    private static JSONObject params(int id, Object value) throws Exception {
        return new JSONObject().put(StringDecryptor.decrypt(id), value);
    }

    private static String error(PluginResult result) {
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        return result.getStrMessage();
    }

    @Test
    public void challengeIsTheLastSixDigitsOfTheHashCode() throws Exception {
        CordovaStart.Results callback = app.callback();
        String data = "transfer 100 to 12345678";
        plugin.generateChallenge(params(14342, data), callback);
        String digits = String.valueOf(Math.abs((long) data.hashCode()));
        assertEquals(digits.substring(digits.length() - 6), callback.last().getStrMessage());

        plugin.generateChallenge(params(14342, "a"), callback);
        assertEquals("000097", callback.last().getStrMessage());
    }

    @Test
    public void handlersAnswerWithTheSdkResults() throws Exception {
        CordovaStart.Results callback = app.callback();
        String sessionHint = StringDecryptor.decrypt(14298);

        assertTrue(SdkProcess.ROOT_MARKER.createNewFile() || SdkProcess.ROOT_MARKER.exists());
        try {
            plugin.isRootedOrJailbreak(callback);
        } finally {
            SdkProcess.ROOT_MARKER.delete();
        }
        assertEquals("true", callback.last().getStrMessage());

        plugin.enablePin(params(14315, "u-plugin").put(StringDecryptor.decrypt(14316), "0917"), callback);
        assertEquals("-1", error(callback.last()));

        plugin.verifyPin(params(14358, "u-none").put(StringDecryptor.decrypt(14359), "0917"), callback);
        assertEquals("5102", error(callback.last()));
        SdkProcess.storeRecord(8286, "u-plugin" + StringDecryptor.decrypt(8290),
                new SecretObjectBean("k", 5, 3, 0, 0, 0, "u-plugin"));
        plugin.verifyPin(params(14358, "u-plugin").put(StringDecryptor.decrypt(14359), "0917"), callback);
        assertEquals("-10101", error(callback.last()));

        plugin.generateOtp(params(14346, "{}").put(StringDecryptor.decrypt(14347), "")
                .put(StringDecryptor.decrypt(14348), 1700000000000L), callback);
        assertEquals("-10005" + sessionHint, error(callback.last()));

        plugin.activateToken(params(14305, "key").put(StringDecryptor.decrypt(14307), "{}"), callback);
        assertEquals("-10005" + sessionHint, error(callback.last()));

        plugin.clearSdkData(params(14311, "u-plugin"), callback);
        assertEquals(StringDecryptor.decrypt(14312), callback.last().getStrMessage());
    }
}
