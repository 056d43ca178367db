package app.tango.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.model.setSubclassErrorHandlingOn;
import com.welrorel.protection.model.values;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.keyboard.StringDecryptor;
import app.tango.internal.HttpConnector;
import app.tango.protection.ParamBundleBuilder;
import app.tango.protection.ProtectionTokenFunction;
import app.tango.protection.TokenContext;

@RunWith(RobolectricTestRunner.class)
public class TokenFetchTest {

    @Test
    public void theFetcherDoesNotInitialiseSoTheTokenServerHearsNothing() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
            ExceptionInInitializerError stop = assertThrows(ExceptionInInitializerError.class, () -> ProtectionTokenFetcher.create(
                    () -> new com.welrorel.protection.model.ErrorHandler("app"), HttpConnector.defaultHandler(), url,
                    (config, handle) -> new byte[] {1}, old -> Decoder.protect(new setSubclassErrorHandlingOn("settings"), old),
                    SystemClock::elapsedRealtime, message -> { }, Optional.empty(),
                    loaded -> new com.welrorel.protection.model.lambda$handleToken$5(loaded.config.getToken, loaded.config.protection),
                    new ProtectionTokenFunction(new TokenContext("app")), ScrollBarState.create(), Optional.of(ClientOptions.defaults())));
            // The static tables are emptied and their decoder's charset name is hidden.
            assertTrue(stop.getCause() instanceof UnsupportedEncodingException);
            assertEquals(StringDecryptor.decrypt(3727), stop.getCause().getMessage());
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theTokenEncryptorStopsAtItsHiddenKey() {
        ExceptionInInitializerError stop = assertThrows(ExceptionInInitializerError.class,
                () -> TokenEncryptor.create(request -> ParamBundleBuilder.create().put("request", request).build()));
        // The key D(1398) is decoded from bytes in the hidden charset D(1400).
        assertTrue(stop.getCause() instanceof UnsupportedEncodingException);
        assertEquals(StringDecryptor.decrypt(1400), stop.getCause().getMessage());
    }

    @Test
    public void answersThatCannotBeReadAreParseFailures() throws Exception {
        values token = TokenResponseParser.INSTANCE.BuildConfig(new ResponseBody("{\"token\":\"t1\",\"ttl\":\"30\"}"));
        assertEquals("t1", token.protection);
        assertEquals(30L, token.Protection);
        assertFalse(token.getToken.isPresent());
        assertEquals("late", TokenResponseParser.INSTANCE.BuildConfig(
                new ResponseBody("{\"token\":\"t1\",\"ttl\":30,\"error\":\"late\"}")).getToken.get().getToken);
        assertThrows(ResponseParseException.class, () -> TokenResponseParser.INSTANCE.BuildConfig(new ResponseBody("{\"ttl\":30}")));
        assertThrows(ResponseParseException.class, () -> TokenResponseParser.INSTANCE.BuildConfig(new ResponseBody("{\"token\":\"t\",\"ttl\":\"soon\"}")));
        assertThrows(ResponseParseException.class, () -> ConfigResponseParser.INSTANCE.BuildConfig(new ResponseBody("<html>")));
    }
}
