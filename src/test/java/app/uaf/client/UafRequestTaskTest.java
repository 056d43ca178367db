package app.uaf.client;

import static app.keyboard.StringDecryptor.decrypt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.uaf.client.message.AuthenticatorIdList;
import app.uaf.client.message.ChallengePair;
import app.uaf.client.message.RegistrationList;

import com.galtenex.fido.uaf.core.RequestType;
import com.galtenex.fido.uaf.rpclient.session.AuthSession;
import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-process authenticator: UafRequestTask and the app.uaf.client handlers. */
@RunWith(RobolectricTestRunner.class)
public class UafRequestTaskTest {

    private Context context;

    @Before
    public void startLikeTheScreen() {
        // as FidoUafActivity.onCreate does
        context = RuntimeEnvironment.getApplication();
        UafPreferences.registerActivity(context);
        PreferenceStore.setContext(context);
    }

    private static JSONObject request(String type, int keyId) throws Exception {
        return new JSONObject().put(decrypt(15096), type).put(decrypt(15098), keyId)
                .put(decrypt(15097), new JSONObject().put(decrypt(14965), 1).put(decrypt(14966), 0));
    }

    private int run(JSONObject request) throws Exception {
        AuthSession session = new AuthSession();
        session.context = context;
        session.setUiHandler(new UafPreferences(context));
        new UafRequestTask(request.toString(), context, session, "android:apk-key-hash:facet");
        return new JSONObject(UafRequestTask.lastResult).getInt(decrypt(15075));
    }

    private static JSONObject authenticate(int keyId) throws Exception {
        JSONObject transaction = new JSONObject().put(decrypt(15430), decrypt(15431))
                .put(decrypt(15433), "UGF5IDEwIEVVUg");
        return request("Authenticate", keyId).put(decrypt(15099), new JSONObject()
                .put(decrypt(117), "https://rp.example").put(decrypt(118), "fc-params")
                .put(decrypt(115), new JSONArray().put(transaction)));
    }

    @Test
    public void authenticateWithNoRegistrationAnswersNotRegistered() throws Exception {
        assertEquals(2, run(authenticate(1)));
        assertEquals("key id other than the authenticator's", 1, run(authenticate(2)));
    }

    @Test
    public void deregisterReportsFailureAndKeepsTheRegistrationWhenTheQueryFails() throws Exception {
        JSONObject dereg = request("Deregister", 1).put(decrypt(15099),
                new JSONObject().put(decrypt(135), "https://rp.example").put(decrypt(136), "key-1"));
        assertEquals("nothing registered", 1, run(dereg));

        UafPreferences.setString(decrypt(15011), "a2V5LTE");
        assertEquals(1, run(dereg));
        assertTrue(UafPreferences.containsKey(decrypt(15011)));
    }

    @Test
    public void requestsThatStopAtAHiddenStringAnswerTheErrorStatus() throws Exception {
        // GetInfo: metadata decrypt(3045); Register: digest name decrypt(7306); GetRegistrations: SQL decrypt(1766)
        assertEquals(1, run(request("GetInfo", 1)));
        assertEquals(1, run(request("Register", 1).put(decrypt(15099), new JSONObject().put(decrypt(837), "https://rp.example")
                .put(decrypt(838), "challenge-0123").put(decrypt(839), "fc-params").put(decrypt(840), 1))));
        assertEquals(1, run(request("GetRegistrations", 1)));
        assertFalse(UafPreferences.containsKey(decrypt(15045)));
    }

    @Test
    public void responsesCarryThePayloadOfTheirType() throws Exception {
        AuthenticatorIdList registered = new AuthenticatorIdList("AAAA#0001", new String[] { "key-1" });
        JSONObject list = new Response(0, new RegistrationList(new AuthenticatorIdList[] { registered }), null)
                .toJson(RequestType.GetRegistrations);
        JSONObject record = list.getJSONObject(decrypt(15076)).getJSONArray(decrypt(761)).getJSONObject(0);
        assertEquals("AAAA#0001", record.getString(decrypt(211)));
        assertEquals("key-1", record.getJSONArray(decrypt(212)).getString(0));

        JSONObject reg = new Response(0, new ChallengePair("assertion", "UAFV1TLV"), null).toJson(RequestType.Register);
        assertEquals("assertion", reg.getJSONObject(decrypt(15076)).getString(decrypt(817)));
    }
}
