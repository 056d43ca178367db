package com.galtenex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtenex.vccard.bean.SecretObjectBean;
import com.galtenex.vccard.bean.YESsafeResultBean;
import com.galtenex.yessafe.sdk.YESsafeSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.keyboard.StringDecryptor;

/**
 * The signed QR code against a key server on this machine, and the PIN lockout ladder. Records
 * are stored where the readers look (D(8286), user + D(8290) for PIN, + D(8287) for gesture); the
 * writers use other ids (README, limits).
 */
@RunWith(RobolectricTestRunner.class)
public class SafeAuthManagerTest {

    private YESsafeSDK sdk;

    @Before
    public void start() throws Exception {
        sdk = SdkProcess.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void qrCodeStopsAtTheCacheCharsetAndTheKeyFetchAtTheReplyCharset() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        byte[] reply = new JSONObject().put(StringDecryptor.decode(8475), StringDecryptor.decode(8478))
                .put(StringDecryptor.decode(8495), new JSONObject().put(StringDecryptor.decode(8479), "k"))
                .toString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/key", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/key";
        try {
            String message = String.join(StringDecryptor.decode(8547), "https://pay.example/" + StringDecryptor.decode(8546),
                    "tx9", "fc1", "sn2", "app3", "ch4", "sig5", "key6");
            try {
                sdk.verifyAndParseQRCode(message, url);
                fail("verified");
            } catch (UnsupportedEncodingException e) {
                // the cached key's name is built with the charset D(8507)
                assertEquals(StringDecryptor.decode(8507), e.getMessage());
            }
            assertTrue(bodies.isEmpty());

            YESsafeResultBean fetched = SafeAuthManager.requestPublicKey(url, "key6");
            assertEquals(List.of(StringDecryptor.decode(8473) + "key6"), bodies);
            // HttpUtils decodes the reply with the charset D(2402)
            assertEquals(-1, fetched.getCode());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void wrongPinClimbsTheLockoutLadder() throws Exception {
        String key = "u-ladder" + StringDecryptor.decrypt(8290);
        SdkProcess.storeRecord(8286, key, new SecretObjectBean("k", 5, 3, 60000, 0, 0, "u-ladder"));
        // the PIN digest D(8328) is hidden, so every PIN fails
        YESsafeResultBean first = sdk.verifyPIN("u-ladder", "0000");
        assertEquals(-10101, first.getCode());
        assertEquals(1, first.getFailedAttempts());
        assertEquals(4, first.getRemainderAttempts());
        // the count is written to D(3741), user + D(3742), and the reader's record stays
        assertEquals(1, SdkProcess.readRecord(3741, "u-ladder" + StringDecryptor.decrypt(3742)).getFailedAttempts());
        assertEquals(0, SdkProcess.readRecord(8286, key).getFailedAttempts());

        SdkProcess.storeRecord(8286, key, new SecretObjectBean("k", 5, 3, 60000, 2, 0, "u-ladder"));
        long before = System.currentTimeMillis();
        YESsafeResultBean locking = sdk.verifyPIN("u-ladder", "0000");
        assertEquals(-10102, locking.getCode());
        assertTrue(locking.getNextRetryTime() >= before + 60000);

        SdkProcess.storeRecord(8286, key, new SecretObjectBean("k", 5, 3, 60000, 3, before + 60000, "u-ladder"));
        YESsafeResultBean locked = sdk.verifyPIN("u-ladder", "0000");
        assertEquals(-10102, locked.getCode());
        assertEquals(3, locked.getFailedAttempts());

        SdkProcess.storeRecord(8286, key, new SecretObjectBean("k", 5, 3, 60000, 4, 0, "u-ladder"));
        assertEquals(-10103, sdk.verifyPIN("u-ladder", "0000").getCode());
    }

    @Test
    public void gestureReadsAndCountsItsOwnRecord() throws Exception {
        SdkProcess.storeRecord(8286, "u-gesture" + StringDecryptor.decrypt(8287),
                new SecretObjectBean("k", 5, 3, 0, 0, 0, "u-gesture"));

        assertEquals(-10101, sdk.verifyGesture("u-gesture", "0147").getCode());
        assertEquals(1, SdkProcess.readRecord(3739, "u-gesture" + StringDecryptor.decrypt(3740)).getFailedAttempts());
    }
}
