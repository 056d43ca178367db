package com.cv.mobile.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cv.CordovaStart;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.keyboard.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class ImpervaSdkCordovaPluginTest {

    private CordovaStart app;
    private CordovaPlugin plugin;
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    /** The token server answers every request with an error. */
    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/protection";
        app = new CordovaStart();
        plugin = app.plugin("ImpervaSdkCordovaPlugin");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private CordovaStart.Results init(String target) throws Exception {
        CordovaStart.Results callback = app.callback();
        JSONObject configuration = new JSONObject().put(StringDecryptor.decrypt(383), target);
        assertTrue(plugin.execute(StringDecryptor.decrypt(391), new JSONArray().put(configuration), callback));
        return callback;
    }

    @Test
    public void initWithAGoodUrlAnswersWithTheProtectionObject() throws Exception {
        PluginResult result = init(url).last();
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals(StringDecryptor.decrypt(382) + "Protection(" + url + ")" + StringDecryptor.decrypt(384) + url,
                result.getStrMessage());
    }

    @Test
    public void initWithAMalformedUrlAnswersTheError() throws Exception {
        PluginResult result = init("127.0.0.1/protection").last();
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals(StringDecryptor.decrypt(386) + "no protocol: 127.0.0.1/protection" + StringDecryptor.decrypt(387),
                result.getStrMessage());
    }

    /**
     * The first fetch starts with init, on a background thread; it stops before any request, at the
     * sensor collection's service name, a blank literal. So neither the token nor the server's
     * error comes back.
     */
    @Test
    public void getTokenStopsAtTheSensorCollectionBeforeAskingTheServer() throws Exception {
        CompletableFuture<Throwable> stop = new CompletableFuture<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stop.complete(e));
        try {
            init(url);
            CordovaStart.Results callback = app.callback();
            assertTrue(plugin.execute(StringDecryptor.decrypt(390), new JSONArray(), callback));

            Throwable e = stop.get(10, TimeUnit.SECONDS);
            assertTrue(e instanceof ArrayIndexOutOfBoundsException);
            assertEquals("<init>", e.getStackTrace()[1].getMethodName());
            assertEquals("app.tango.o.blockingGetToken", e.getStackTrace()[1].getClassName());
            assertEquals(0, requests.get());
            assertTrue(callback.results.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
