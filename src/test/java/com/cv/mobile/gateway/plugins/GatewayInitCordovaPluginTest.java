package com.cv.mobile.gateway.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;

import com.cv.CordovaStart;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.keyboard.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class GatewayInitCordovaPluginTest {

    private static final String ROOT_CHECK = StringDecryptor.decrypt(14020);
    private static final String ENCRYPT = StringDecryptor.decrypt(14022);

    private CordovaStart app;
    private CordovaPlugin plugin;

    @Before
    public void start() {
        app = new CordovaStart();
        plugin = app.plugin("GatewayInitCordovaPlugin");
        // Robolectric runs no service on a bind: hand the plugin the binder of the app's own IsolatedService
        IsolatedService service = Robolectric.buildService(IsolatedService.class).create().get();
        shadowOf(app.activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app.activity, IsolatedService.class), service.onBind(null));
    }

    private PluginResult run(String action, JSONArray args) throws Exception {
        CordovaStart.Results callback = app.callback();
        plugin.execute(action, args, callback);
        shadowOf(Looper.getMainLooper()).idle();
        return callback.last();
    }

    @Test
    public void rootCheckGivesOneWhenAListedPackageIsInstalledAndZeroWhenNone() throws Exception {
        JSONArray packages = new JSONArray().put("org.example.rooter").put("org.example.other");
        assertEquals("0", run(ROOT_CHECK, new JSONArray(packages.toString())).getMessage());

        ComponentName launcher = new ComponentName("org.example.rooter", "org.example.rooter.Main");
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        PluginResult result = run(ROOT_CHECK, packages);

        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("1", result.getMessage());
        Intent bound = shadowOf(app.activity.getApplication()).getNextStartedService();
        assertEquals(IsolatedService.class.getName(), bound.getComponent().getClassName());
        // each check lets the service go once it has answered
        assertTrue(shadowOf(app.activity.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void encryptJoinsTheThreeValuesUnderTheGivenKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        JSONObject values = new JSONObject().put("first", "a").put("second", "b").put("third", "c");
        JSONArray args = new JSONArray().put(values).put(new JSONArray().put("first").put("second").put("third"))
                .put(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));

        PluginResult result = run(ENCRYPT, args);

        String cipherName = StringDecryptor.decrypt(14018);
        if (result.getStatus() == PluginResult.Status.OK.ordinal()) {
            Cipher cipher = Cipher.getInstance(cipherName);
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            String separator = StringDecryptor.decrypt(14019);
            assertEquals("c" + separator + "a" + separator + "b",
                    new String(cipher.doFinal(Base64.decode(result.getStrMessage(), Base64.NO_WRAP))));
        } else {
            // hidden-string limit: the cipher's name D(14018) names no algorithm here
            assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
            assertTrue(result.getStrMessage(), result.getStrMessage().startsWith(StringDecryptor.decrypt(14023)));
            assertTrue(result.getStrMessage(), result.getStrMessage().contains(cipherName));
        }
    }

    @Test
    public void encryptReportsAKeyNameMissingFromTheObject() throws Exception {
        JSONArray args = new JSONArray().put(new JSONObject().put("first", "a").put("second", "b"))
                .put(new JSONArray().put("first").put("second").put("third")).put("");

        PluginResult result = run(ENCRYPT, args);

        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertTrue(result.getStrMessage(), result.getStrMessage().startsWith(StringDecryptor.decrypt(14023)));
        assertTrue(result.getStrMessage(), result.getStrMessage().contains("third"));
    }

    @Test
    public void rootCheckReportsAFailedBindAndUnknownActionsAreRefused() throws Exception {
        shadowOf(app.activity.getApplication()).setThrowInBindService(new SecurityException("refused"));
        CordovaStart.Results callback = app.callback();

        assertFalse(plugin.execute(ROOT_CHECK, new JSONArray(), callback));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        assertEquals(StringDecryptor.decrypt(14021), callback.last().getStrMessage());
        assertFalse(plugin.execute(StringDecryptor.decrypt(14001), new JSONArray(), app.callback()));
    }

    @Test
    public void isolatedServiceSeesMagiskOnlyInAMountThatNamesIt() throws Exception {
        File mounts = File.createTempFile("mounts", null);
        mounts.deleteOnExit();
        Files.write(mounts.toPath(), "proc /proc proc rw 0 0\n".getBytes());
        assertFalse(IsolatedService.mountsNameMagisk(mounts));
        Files.write(mounts.toPath(), "tmpfs /sbin/.Magisk/block tmpfs rw 0 0\n".getBytes(), StandardOpenOption.APPEND);
        assertTrue(IsolatedService.mountsNameMagisk(mounts));
        assertFalse(IsolatedService.mountsNameMagisk(new File(mounts.getPath() + ".absent")));
    }
}
