package app.tango.protection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.model.ErrorHandler;
import com.welrorel.protection.model.Protection;
import com.welrorel.protection.model.access$000;
import com.welrorel.protection.model.internalFailureToken;
import com.welrorel.protection.model.lambda$handleToken$5;
import com.welrorel.protection.model.lambda$protection$0;
import com.welrorel.protection.model.lambda$protection$4;
import com.welrorel.protection.model.values;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.util.encoders.Base64;

@RunWith(RobolectricTestRunner.class)
public class TokenRequestPiecesTest {

    @Test
    public void protectionTokenJoinsPayloadHandleAndContext() throws Exception {
        ProtectionTokenFunction function = new ProtectionTokenFunction(new TokenContext("com.example.app"));
        lambda$handleToken$5 handle = new lambda$handleToken$5(new access$000("id-7"), new lambda$protection$4("sensors"));
        byte[] payload = {0, 1, 2, (byte) 0xfe, (byte) 0xff};
        for (int call = 0; call < 2; call++) {
            JSONArray token = new JSONArray(((Protection) function.ErrorHandler(handle, payload)).getToken);
            assertEquals(3, token.length());
            assertArrayEquals(payload, Base64.decode(token.getString(0)));
            assertEquals("[\"id-7\",\"sensors\"]", token.getJSONArray(1).toString());
            assertEquals("com.example.app", token.getString(2));
        }
    }

    @Test
    public void theOtherPiecesStopAtTheirHiddenKeys() throws Exception {
        lambda$protection$0 request = new lambda$protection$0(new ErrorHandler("app"), new Protection("token"),
                Optional.of(new internalFailureToken("failed")), Optional.of(new ExtraField("stack")),
                Optional.<OptionalField>empty());
        // The keys are decoded by hidden methods of hidden classes.
        assertHidden(() -> TokenRequestFactory.createToken(new TokenRequest("{\"samples\":[]}")));
        assertHidden(() -> ParamBundleFactory.buildParams(request));
        assertHidden(() -> TokenFactory.createToken(ParamBundle.parse("{\"a\":\"1\",\"b\":\"2\"}")));
        assertHidden(() -> ValuesSerializer.resolveToken(new values("token", Optional.empty(), 60L)));
        // The first key of a device request body is blank.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new RequestBodyFunction()
                .getToken(new DeviceRequest(new RequestSettings(2, true), new Identity("device", "42"))));
    }

    private static void assertHidden(org.junit.function.ThrowingRunnable piece) {
        ClassNotFoundException stop = assertThrows(ClassNotFoundException.class, piece);
        assertTrue(stop.getMessage(), stop.getMessage().startsWith("hidden-class-"));
    }
}
