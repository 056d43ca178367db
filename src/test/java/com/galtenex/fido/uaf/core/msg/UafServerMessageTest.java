package com.galtenex.fido.uaf.core.msg;

import static app.keyboard.StringDecryptor.decrypt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.uaf.client.message.AuthenticatorIdList;
import app.uaf.client.message.AuthenticatorInfo;

import com.galtenex.fido.uaf.core.Logger2;
import com.galtenex.fido.uaf.core.msg.matching.AuthenticatorEntry;
import com.galtenex.fido.uaf.core.msg.matching.MessageMatcher;
import com.galtenex.fido.uaf.core.msg.matching.ResponseData;
import com.galtenex.fido.uaf.core.util.UafMessageValidator;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server UAF messages: parsing and checks, policy matching and the client's answer. */
@RunWith(RobolectricTestRunner.class)
public class UafServerMessageTest {

    private static final String APP_ID = "https://rp.example/facets";

    private static JSONObject header(String op, int minor) throws Exception {
        return new JSONObject()
                .put(decrypt(15343), new JSONObject().put(decrypt(14965), 1).put(decrypt(14966), minor))
                .put(decrypt(15344), op)
                .put(decrypt(15345), APP_ID)
                .put(decrypt(15349), "server-data");
    }

    private static JSONObject policy(JSONObject accepted) throws Exception {
        return new JSONObject().put(decrypt(15321), new JSONArray().put(new JSONArray().put(accepted)));
    }

    private static JSONObject aaidSpec(String aaid) throws Exception {
        return new JSONObject().put(decrypt(15370), new JSONArray().put(aaid));
    }

    private static JSONObject registration(String username, int minor) throws Exception {
        JSONObject header = header("Reg", minor);
        return new JSONObject().put(decrypt(13910), header).put(decrypt(15295), header)
                .put(decrypt(15296), username).put(decrypt(15297), "Alice")
                .put(decrypt(15299), policy(aaidSpec("AAAA#0001")));
    }

    private static ResponseData message(JSONObject... entries) throws Exception {
        JSONObject extra = new JSONObject().put(decrypt(13912), new JSONArray(Arrays.asList(entries)).toString());
        return new ResponseData().parseJson(extra.toString());
    }

    private static AuthenticatorEntry entry(String aaid, String description) {
        AuthenticatorEntry entry = new AuthenticatorEntry();
        entry.metadata = new AuthenticatorInfo();
        entry.metadata.aaid = aaid;
        entry.metadata.description = description;
        entry.metadata.keyProtection = 1;
        entry.policies = new AuthenticatorIdList[] { new AuthenticatorIdList(APP_ID, new String[] { "key-1" }) };
        return entry;
    }

    @After
    public void quiet() {
        Logger2.verboseEnabled = false;
    }

    @Test
    public void parsesRegistrationAuthenticationAndDeregistrationRequests() throws Exception {
        ResponseData reg = message(registration("challenge-0123", 0));
        assertEquals(Operation.Reg, reg.getOperation());
        RegistrationRequest r = new RegistrationRequest().fromJson(reg.getFirstEntry());
        assertEquals("challenge-0123", r.username);
        assertEquals(APP_ID, r.header.appId);
        assertArrayEquals(new String[] { "AAAA#0001" }, r.policy.getAccepted().get(0)[0].aaidList);

        // a policy carrying the timestamp field, as a small JSON number
        JSONObject spec = aaidSpec("AAAA#0001").put(decrypt(15374), 5);
        JSONObject auth = new JSONObject().put(decrypt(11929), header("Auth", 0))
                .put(decrypt(11925), "challenge-4567").put(decrypt(11926), policy(spec));
        AuthRequest a = new AuthRequest().parse(auth);
        assertEquals("challenge-4567", a.username);
        assertEquals(Long.valueOf(5), a.policy.getAccepted().get(0)[0].timestamp);

        JSONObject dereg = new JSONObject().put(decrypt(15277), header("Dereg", 0)).put(decrypt(15278),
                new JSONArray().put(new JSONObject().put(decrypt(15289), "key-1").put(decrypt(15290), "pub-1")));
        RegistrationInfo d = new RegistrationInfo().fromJson(dereg);
        assertEquals(Operation.Dereg, d.header.operation);
        assertEquals("key-1", d.keyHandles[0].keyId);
    }

    @Test
    public void refusesMalformedRequests() throws Exception {
        assertNull("challenge under 8 characters", new RegistrationRequest().fromJson(registration("short", 0)));
        assertNull("operation differs", new AuthRequest().parse(new JSONObject().put(decrypt(11929), header("Reg", 0))
                .put(decrypt(11925), "challenge-4567").put(decrypt(11926), policy(aaidSpec("AAAA#0001")))));
        assertNull("aaid list with other criteria", new Policy2().fromJson(policy(aaidSpec("AAAA#0001").put(decrypt(15375), new JSONArray().put(1)))));
        JSONObject longAppId = header("Reg", 0).put(decrypt(15345), new String(new char[513]).replace('\0', 'a'));
        assertNull("appID over 512 bytes", new RequestHeader().fromJson(longAppId));
        assertNull("not a message", new ResponseData().parseJson("{}"));
    }

    @Test
    public void validatorRefusesDuplicateVersionsWrongVersionAndUnparsableEntries() throws Exception {
        Logger2.verboseEnabled = true;
        UafMessageValidator validator = new UafMessageValidator();
        assertEquals(-101, validator.validateRegList(message()));
        assertEquals(-3110, validator.validateRegList(message(registration("challenge-0123", 0), registration("challenge-0123", 0))));
        assertEquals(-3131, validator.validateRegList(message(registration("challenge-0123", 1))));
        assertEquals(-3120, validator.validateRegList(message(registration("short", 0))));
    }

    @Test
    public void matchesAuthenticatorsAgainstThePolicy() throws Exception {
        AuthenticatorEntry a = entry("AAAA#0001", "fingerprint");
        AuthenticatorEntry b = entry("BBBB#0002", "pin");
        ArrayList<AuthenticatorEntry> all = new ArrayList<>(Arrays.asList(a, b));
        MessageMatcher matcher = new MessageMatcher();

        ArrayList<AuthenticatorEntry[]> sets = matcher.findMatchingSets(new Policy2().fromJson(policy(aaidSpec("BBBB#0002"))), all);
        assertEquals(1, sets.size());
        assertArrayEquals(new AuthenticatorEntry[] { b }, sets.get(0));

        // attestation types list aaid prefixes, with crypto suites and assertion algorithms
        JSONObject byType = new JSONObject().put(decrypt(15371), new JSONArray().put("AAAA#0001"))
                .put(decrypt(15375), new JSONArray().put(1)).put(decrypt(15376), new JSONArray().put("fingerprint"));
        assertArrayEquals(new AuthenticatorEntry[] { a }, matcher.findMatchingSets(new Policy2().fromJson(policy(byType)), all).get(0));

        JSONObject disallowing = policy(aaidSpec("AAAA#0001")).put(decrypt(15326), new JSONArray().put(aaidSpec("AAAA#0001")));
        assertNull(matcher.findMatchingSets(new Policy2().fromJson(disallowing), all));

        RequestHeader header = new RequestHeader().fromJson(header("Auth", 0));
        assertEquals(2, matcher.filterEntries(header, all).size());
        header.appId = "https://other.example";
        assertEquals(0, matcher.filterEntries(header, all).size());
    }

    @Test
    public void buildsTheRegistrationAndAuthenticationResponses() throws Exception {
        AuthenticationRequest reg = new AuthenticationRequest();
        reg.header = new RequestHeader().fromJson(header("Reg", 0));
        reg.challenge = "fc-params";
        reg.transactions = new Policy[] { new Policy("UAFV1TLV", "assertion-b64") };
        JSONObject sent = new JSONArray(reg.toEncodedString()).getJSONObject(0);
        assertEquals("fc-params", sent.getString(decrypt(15440)));
        assertEquals("Reg", sent.getJSONObject(decrypt(15439)).getString(decrypt(15353)));
        assertEquals("assertion-b64", sent.getJSONArray(decrypt(15441)).getJSONObject(0).getString(decrypt(15234)));

        Authenticator assertion = new Authenticator();
        assertion.aaid = "assertion-b64";
        assertion.description = "UAFV1TLV";
        JSONObject signed = new JSONArray(new SignedMessage(new RequestHeader().fromJson(header("Auth", 0)), "fc-params", assertion).encode()).getJSONObject(0);
        assertEquals("fc-params", signed.getString(decrypt(15240)));
        assertEquals("assertion-b64", signed.getJSONArray(decrypt(15241)).getJSONObject(0).getString(decrypt(15229)));
    }
}
