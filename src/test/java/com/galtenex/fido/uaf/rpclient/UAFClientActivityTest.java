package com.galtenex.fido.uaf.rpclient;

import static app.keyboard.StringDecryptor.decrypt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import app.keyboard.aA;

import com.galtenex.fido.uaf.core.msg.enums.UAFIntentType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** UAFClientActivity started for result by an activity of its own package, as the host does. */
@RunWith(RobolectricTestRunner.class)
public class UAFClientActivityTest {

    private static final String APP_ID = "https://127.0.0.1/facets";

    private UAFClientActivity start(UAFIntentType type, String key, String message) {
        // the host's client data travels with every request
        Intent intent = new Intent(aA.a(8150)).putExtra(aA.a(8146), type.name()).putExtra(key, message)
                .putExtra(aA.a(8117), "{}");
        ActivityController<UAFClientActivity> controller = Robolectric.buildActivity(UAFClientActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), "com.cv.MainActivity"));
        return controller.create().get();
    }

    private static JSONObject header(String op) throws Exception {
        return new JSONObject().put(decrypt(15343), new JSONObject().put(decrypt(14965), 1).put(decrypt(14966), 0))
                .put(decrypt(15344), op).put(decrypt(15345), APP_ID);
    }

    private static JSONObject policy(String aaid) throws Exception {
        return new JSONObject().put(decrypt(15321), new JSONArray().put(new JSONArray()
                .put(new JSONObject().put(decrypt(15370), new JSONArray().put(aaid)))));
    }

    private static String message(JSONObject entry) throws Exception {
        return new JSONObject().put(decrypt(13912), new JSONArray().put(entry).toString()).toString();
    }

    private static String registration() throws Exception {
        return message(new JSONObject().put(decrypt(13910), header("Reg")).put(decrypt(15295), header("Reg"))
                .put(decrypt(15296), "challenge-0123").put(decrypt(15297), "Alice").put(decrypt(15299), policy("AAAA#0001")));
    }

    private static String authentication() throws Exception {
        return message(new JSONObject().put(decrypt(13910), header("Auth")).put(decrypt(11929), header("Auth"))
                .put(decrypt(11925), "challenge-4567").put(decrypt(11926), policy("AAAA#0001")));
    }

    /** The hand-over to the authenticator whose class name is hidden. */
    private static ShadowActivity.IntentForResult handOver(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(aA.a(9008), started.intent.getComponent().getClassName());
        return started;
    }

    /** The authenticator's GetInfo answer: one authenticator. */
    private static Intent getInfoReply() throws Exception {
        JSONObject info = new JSONObject().put(decrypt(154), "AAAA#0001").put(decrypt(155), 1)
                .put(decrypt(161), new JSONArray().put(1));
        return getInfoReply(new JSONArray().put(info));
    }

    private static Intent getInfoReply(JSONArray infos) throws Exception {
        JSONObject reply = new JSONObject().put(decrypt(15072), 0)
                .put(decrypt(15073), new JSONObject().put(decrypt(809), infos));
        return new Intent().putExtra(aA.a(9004), reply.toString());
    }

    private static Intent result(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void discoverAsksTheAuthenticatorAndRepliesWithWhatItFound() throws Exception {
        UAFClientActivity activity = start(UAFIntentType.DISCOVER, "", null);
        ShadowActivity.IntentForResult getInfo = handOver(activity, 101);
        assertNotNull(getInfo.intent.getStringExtra(aA.a(9001)));
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(getInfo.intent, Activity.RESULT_OK, getInfoReply());
        Intent reply = result(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(UAFIntentType.DISCOVER_RESULT.name(), reply.getStringExtra(aA.a(8995)));
        assertEquals(0, reply.getShortExtra(aA.a(8997), (short) -1));
        assertTrue(AppPrefs.getPreferences().getString(aA.a(8138), "").contains("AAAA#0001"));
        // the client version's keys decrypt(14965)/decrypt(14966) are hidden: no discovery data
        assertNull(reply.getStringExtra(aA.a(8998)));
    }

    @Test
    public void checkPolicyMatchesTheDiscoveredAuthenticators() throws Exception {
        UAFClientActivity activity = start(UAFIntentType.CHECK_POLICY, aA.a(8974), registration());
        shadowOf(activity).receiveResult(handOver(activity, 101).intent, Activity.RESULT_OK, getInfoReply());
        Intent reply = result(activity);
        assertEquals(UAFIntentType.CHECK_POLICY_RESULT.name(), reply.getStringExtra(aA.a(8965)));
        assertEquals(0, reply.getShortExtra(aA.a(8967), (short) -1));
    }

    @Test
    public void checkPolicyFindsNoSuitableAuthenticator() throws Exception {
        // the policy names another authenticator than the one discovered
        String otherPolicy = registration().replace("AAAA#0001", "BBBB#0002");
        UAFClientActivity activity = start(UAFIntentType.CHECK_POLICY, aA.a(8974), otherPolicy);
        shadowOf(activity).receiveResult(handOver(activity, 101).intent, Activity.RESULT_OK, getInfoReply());
        assertEquals(5, result(activity).getShortExtra(aA.a(8967), (short) -1));

        // the authenticator answers with no authenticators at all
        activity = start(UAFIntentType.CHECK_POLICY, aA.a(8974), registration());
        shadowOf(activity).receiveResult(handOver(activity, 101).intent, Activity.RESULT_OK, getInfoReply(new JSONArray()));
        assertEquals(5, result(activity).getShortExtra(aA.a(8967), (short) -1));
    }

    @Test
    public void checkPolicyForAuthenticationWhenNoAuthenticatorAnswers() throws Exception {
        UAFClientActivity activity = start(UAFIntentType.CHECK_POLICY, aA.a(8974), authentication());
        shadowOf(activity).receiveResult(handOver(activity, 101).intent, Activity.RESULT_CANCELED, null);
        assertEquals(5, result(activity).getShortExtra(aA.a(8967), (short) -1));
    }

    @Test
    public void completionStatusAcceptsAnOperationMessage() throws Exception {
        UAFClientActivity activity = start(UAFIntentType.UAF_OPERATION_COMPLETION_STATUS, aA.a(8116), registration());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity = start(UAFIntentType.UAF_OPERATION_COMPLETION_STATUS, aA.a(8116), "{}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Register and Authenticate check the caller's facet on their own thread. */
    private static Intent resultAfterCheck(Activity activity) throws Exception {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        return result(activity);
    }

    @Test
    public void registerAndAuthenticateStopAtTheFacetCheck() throws Exception {
        // the facet id's certificate type aA(8112) is hidden, so the caller is never trusted
        Intent reply = resultAfterCheck(start(UAFIntentType.UAF_OPERATION, aA.a(8116), registration()));
        assertEquals(UAFIntentType.UAF_OPERATION_RESULT.name(), reply.getStringExtra(aA.a(9041)));
        assertEquals(7, reply.getShortExtra(aA.a(9043), (short) -1));
        reply = resultAfterCheck(start(UAFIntentType.UAF_OPERATION, aA.a(8116), authentication()));
        assertEquals(7, reply.getShortExtra(aA.a(8941), (short) -1));
    }

    @Test
    public void deregisterSendsEachKeyToItsAuthenticator() throws Exception {
        // the stored authenticator, under the keys the screen reads
        ComponentName authenticator = new ComponentName(RuntimeEnvironment.getApplication(), aA.a(9008));
        JSONObject record = new JSONObject().put(decrypt(13917), authenticator.flattenToString())
                .put(decrypt(13918), 1).put(decrypt(13919), "AAAA#0001");
        AppPrefs.putString(aA.a(8140), new JSONArray().put(record).toString());
        String dereg = message(new JSONObject().put(decrypt(13910), header("Dereg")).put(decrypt(15277), header("Dereg"))
                .put(decrypt(15278), new JSONArray().put(new JSONObject().put(decrypt(15289), "AAAA#0001").put(decrypt(15290), "pub-1"))));

        UAFClientActivity activity = start(UAFIntentType.UAF_OPERATION, aA.a(8116), dereg);
        ShadowActivity.IntentForResult sent = handOver(activity, 104);
        assertNotNull(sent.intent.getStringExtra(aA.a(8964)));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        Intent reply = result(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, reply.getShortExtra(aA.a(8958), (short) -1));
    }
}
