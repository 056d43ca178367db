package com.galtenex.fido.uaf.rpclient.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.galtenex.fido.uaf.core.LogLevelListener;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trusted facets fetch, pointed at a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {

    @Test
    public void fetchStopsBeforeConnectingAtThePinnedClientsHiddenProtocol() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String url = "https://127.0.0.1:" + server.getLocalPort() + "/facets";
            int[] told = { -1 };
            LogLevelListener listener = new LogLevelListener() {
                @Override
                public void setLevel(int level) {
                    told[0] = level;
                }
            };

            // PinnedHttpClient asks SSLContext for the hidden protocol decrypt(10001)
            assertNull(HttpFetcher.fetch(RuntimeEnvironment.getApplication(), url, listener));
            assertEquals("a failed request tells the listener no level", -1, told[0]);
            server.setSoTimeout(200);
            assertThrows(SocketTimeoutException.class, server::accept);
        }
    }
}
