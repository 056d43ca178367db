package app.tango.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpConnectorTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/token");
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Reply", "yes");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static HttpResponse send(HttpRequest request) throws Exception {
        return HttpConnector.defaultHandler().BuildConfig(request);
    }

    private static List<String> header(HttpResponse response, String name) {
        for (Map.Entry<String, List<String>> entry : response.headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Test
    public void getsStatusHeadersAndBody() throws Exception {
        for (int run = 0; run < 2; run++) {
            HttpResponse response = send(HttpRequest.create(new URL(base + "/token"),
                    Collections.singletonMap("X-Test", "t" + run)));
            assertEquals(200, response.statusCode);
            assertTrue(response.successful);
            assertEquals(Collections.singletonList("yes"), header(response, "x-reply"));
            assertEquals("GET t" + run, response.body);
            assertFalse(response.metadata.isPresent());
        }
    }

    @Test
    public void anErrorStatusIsNoSuccessAndKeepsItsBody() throws Exception {
        HttpResponse response = send(HttpRequest.create(new URL(base + "/missing"), Collections.<String, String>emptyMap()));
        assertEquals(404, response.statusCode);
        assertFalse(response.successful);
        assertEquals("GET null", response.body);
    }

    @Test
    public void aRefusedConnectionIsAnIOException() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            send(HttpRequest.create(new URL("http://127.0.0.1:" + port + "/token"), Collections.<String, String>emptyMap()));
            fail();
        } catch (IOException expected) {
            // the connection is refused and there is no error stream
        }
    }
}
