package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.keyboard.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
// The JDK's TLS, as the test server's, needs the JDK's EC parameters: Conscrypt stays out.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PinnedHttpClientTest {

    @BeforeClass
    public static void nameTheAlgorithms() {
        HiddenAlgorithms.alias("SSLContext", StringDecryptor.decrypt(10001), "TLS");
        HiddenAlgorithms.alias("SSLContext", StringDecryptor.decrypt(3205), "TLS");
        HiddenAlgorithms.alias("CertificateFactory", StringDecryptor.decrypt(10004), "X.509");
    }

    @AfterClass
    public static void forgetTheNames() {
        HiddenAlgorithms.clear();
    }

    private static HttpsServer start(String keyStore) throws Exception {
        char[] password = "testserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("src/test/data/" + keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] body = "pinned".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static HttpResponse get(HttpsServer server) throws Exception {
        int port = server.getAddress().getPort();
        PinnedHttpClient client = new PinnedHttpClient(RuntimeEnvironment.getApplication(), port);
        return client.execute(new HttpGet(StringDecryptor.decrypt(10003) + "://127.0.0.1:" + port + "/"));
    }

    @Test
    public void talksToTheServerOfThePinnedCertificate() throws Exception {
        HttpsServer server = start("testserver.p12");
        try {
            HttpResponse response = get(server);
            assertEquals(200, response.getStatusLine().getStatusCode());
            assertEquals("pinned", EntityUtils.toString(response.getEntity()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusesAServerWithAnotherCertificate() throws Exception {
        HttpsServer server = start("other.p12");
        try {
            get(server);
            fail();
        } catch (SSLException expected) {
            // the server's certificate is not in the pinned store
        } finally {
            server.stop(0);
        }
    }
}
