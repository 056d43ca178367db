package com.cv.mobile.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cv.CordovaStart;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.keyboard.ActivityHookHolder;
import app.keyboard.AutoFlag;
import app.keyboard.BoolLevelSetting;
import app.keyboard.ConfigBase;
import app.keyboard.CountSetting;
import app.keyboard.ItemList;
import app.keyboard.NamedRecord;
import app.keyboard.ProfileRecord;
import app.keyboard.ServerInfo;
import app.keyboard.StringDecryptor;
import app.keyboard.TextSetting;
import app.keyboard.ThresholdConfig;
import app.keyboard.ValueSetting;

@RunWith(RobolectricTestRunner.class)
public class SecurityWrapperCordovaPluginTest {

    private static final String VALUE = StringDecryptor.decrypt(247);
    private static final String FLAG = StringDecryptor.decrypt(246);

    private CordovaStart app;
    private CordovaPlugin plugin;
    private CordovaStart.Results callback;

    @Before
    public void listen() throws Exception {
        app = new CordovaStart();
        plugin = app.plugin("SecurityWrapperCordovaPlugin");
        callback = app.callback();
        assertTrue(plugin.execute(StringDecryptor.decrypt(6822), new JSONArray(), callback));
    }

    private PluginResult deliver(ConfigBase event) {
        ActivityHookHolder.deliver(event);
        PluginResult result = callback.last();
        assertTrue(result.getKeepCallback());
        return result;
    }

    private JSONObject event(ConfigBase event) throws Exception {
        PluginResult result = deliver(event);
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }

    @Test
    public void eachEventReachesTheKeptCallback() throws Exception {
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), callback.last().getStatus());
        assertTrue(callback.last().getKeepCallback());

        Object[][] cases = {
            {new AutoFlag(true), true, true},
            {new BoolLevelSetting(true), true, true},
            {new ThresholdConfig(true), true, true},
            {new NamedRecord("device"), "device", true},
            {new CountSetting(3), 3, true},
            {new ProfileRecord(true), true, true},
            {new ValueSetting(7), 7, false},
            {new TextSetting("text"), "text", false},
            {new ServerInfo(true), true, false},
            {new ItemList(true), true, false},
        };
        for (Object[] c : cases) {
            JSONObject info = event((ConfigBase) c[0]);
            assertEquals(c[0].getClass().getSimpleName(), c[1], info.get(VALUE));
            assertEquals(c[0].getClass().getSimpleName(), c[2], info.get(FLAG));
        }
        assertEquals(11, callback.results.size());
    }

    @Test
    public void anEventOfAnotherClassThanItsTypeIsAnErrorAndAnUnlistedTypeIsEmpty() throws Exception {
        PluginResult wrong = deliver(new ConfigBase(ConfigBase.Type.AUTO_FLAG) { });
        assertEquals(PluginResult.Status.ERROR.ordinal(), wrong.getStatus());

        assertEquals(0, event(new ConfigBase(ConfigBase.Type.TYPE_1) { }).length());
        assertEquals(true, event(new AutoFlag(true)).get(VALUE));
    }

    @Test
    public void otherActionsAreRefused() throws Exception {
        CordovaStart.Results other = app.callback();
        assertFalse(plugin.execute(StringDecryptor.decrypt(6821), new JSONArray(), other));
        assertTrue(other.results.isEmpty());
    }
}
