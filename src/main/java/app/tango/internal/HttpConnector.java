/*
 * Sends an HttpRequest over an HttpURLConnection and turns the reply into an HttpResponse. The
 * static initializer builds the shared instance with openConnection as its URL opener, and
 * defaultHandler returns it. A call to BuildConfig casts the request and passes it to handle,
 * which opens a connection for the request URL and hands it to execute. execute sets timeouts, the
 * method, the headers and an optional fixed-length body, then reads either the normal or the error
 * stream, records TLS details for HTTPS, and disconnects in a finally block. Messages for the
 * failure paths come from decryptString, using values from StringDecryptor, with which this class
 * registers before anything else in it runs.
 */
package app.tango.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.dynatrace.android.callback.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import app.keyboard.StringDecryptor;

/**
 * Acts as a function from HttpRequest to HttpResponse through the BuildConfig method of the
 * implemented interface, which declares IOException as its checked failure.
 */
public final class HttpConnector implements com.welrorel.protection.functional.lambda$protection$0 {

    private static int rollingIndexA;
    private static int rollingIndexB = 1;
    static int stateA;
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;
    /**
     * The one shared connector, created in the static initializer and handed out by
     * defaultHandler.
     */
    private static final com.welrorel.protection.functional.lambda$protection$0<HttpRequest, HttpResponse, IOException> defaultInstance;
    /**
     * Read and connect timeouts are both 75 seconds (75000 ms), which fits easily in an int.
     */
    private static final int readTimeoutMillis;
    private static final int connectTimeoutMillis;
    static int stateB;

    /**
     * Turns a request URL into an open connection. It is supplied through the private constructor,
     * so only this class decides how connections are opened.
     */
    private final com.welrorel.protection.functional.lambda$protection$0<URL, HttpURLConnection, IOException> urlOpener;

    private HttpConnector(com.welrorel.protection.functional.lambda$protection$0<URL, HttpURLConnection, IOException> urlOpener) {
        this.urlOpener = urlOpener;
    }

    /**
     * Opens the connection through URL.openConnection and passes it to Callback.openConnection
     * before the cast. A URL whose connection is not an HttpURLConnection therefore fails with a
     * ClassCastException here.
     */
    private static HttpURLConnection openConnection(URL url) throws IOException {
        int counter = stateA + 87;
        stateB = counter % 128;
        URLConnection urlConnection = url.openConnection();
        Callback.openConnection(urlConnection);
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        if (counter % 2 != 0) {
            return connection;
        }
        throw null;
    }

    /**
     * Interface entry point. Any argument that is not an HttpRequest fails with a
     * ClassCastException before a connection is opened.
     */
    @Override
    public final Object BuildConfig(Object o) throws Exception {
        stateB = (stateA + 51) % 128;
        HttpResponse response = handle((HttpRequest) o);
        stateA = (stateB + 15) % 128;
        return response;
    }

    /**
     * Opens the connection with the injected urlOpener, then delegates all request and response
     * handling to execute.
     */
    private HttpResponse handle(HttpRequest request) throws IOException {
        int counter = stateA + 67;
        stateB = counter % 128;
        if (counter % 2 != 0) {
            return execute(this.urlOpener.BuildConfig(request.url), request);
        }
        execute(this.urlOpener.BuildConfig(request.url), request);
        throw null;
    }

    /**
     * Runs one full exchange on a fresh connection and always returns a response built from a
     * fully read body. Failures surface as IOException, or as the original RuntimeException when
     * its cause is not an SSLException.
     */
    private static HttpResponse execute(HttpURLConnection httpURLConnection, HttpRequest request) throws IOException {
        String seed = StringDecryptor.decrypt(7891);
        stateB = (stateA + 3) % 128;
        // Both timeouts must be set before the connection is made, and the first stream access
        // below makes it.
        httpURLConnection.setReadTimeout(readTimeoutMillis);
        httpURLConnection.setConnectTimeout(connectTimeoutMillis);
        try {
            // The HTTP verb is the method constant's name. setRequestMethod rejects names it does
            // not support with a ProtocolException, which is an IOException.
            httpURLConnection.setRequestMethod(request.method.name());
            Iterator<Map.Entry<String, String>> iterator = request.headers.entrySet().iterator();
            while (iterator.hasNext()) {
                int counter = stateB + 121;
                stateA = counter % 128;
                Map.Entry<String, String> entry = iterator.next();
                // setRequestProperty replaces any earlier value for the same name, so each map
                // entry yields exactly one header value.
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                if (counter % 2 != 0) {
                    int trap = 60 / 0;
                }
            }
            boolean success = false;
            com.welrorel.protection.functional.Optional<String> body = request.body;
            // Output is enabled only when a body is present, so requests without a body never open
            // an output stream.
            if (body.isPresent()) {
                httpURLConnection.setDoOutput(true);
                // The streaming length must be the byte count after encoding, not the character
                // count. A character that encodes to several bytes in Charsets.charset makes the
                // two differ, and a mismatch would break the fixed-length upload.
                byte[] bytes = body.get().getBytes(Charsets.charset);
                httpURLConnection.setFixedLengthStreamingMode(bytes.length);
                try {
                    // The try-with-resources closes the output stream before the response is read,
                    // which ends the request body.
                    try (OutputStream outputStream = Callback.getOutputStream((URLConnection) httpURLConnection)) {
                        outputStream.write(bytes);
                    }
                } catch (NullPointerException e) {
                    String exc = e.toString();
                    int size = View.MeasureSpec.getSize(0);
                    char mask = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                    Object[] out = new Object[1];
                    decryptString("", "", size, mask, "\0\0\0\0", out);
                    if (!exc.contains(((String) out[0]).intern())) {
                        throw e;
                    }
                    String messageSeed = StringDecryptor.decrypt(7892);
                    int offset = View.getDefaultSize(0, 0) + 1598866754;
                    char messageMask = (char) ((android.os.Process.myTid() >> 22) + 20050);
                    Object[] message = new Object[1];
                    decryptString(messageSeed, "", offset, messageMask, "\0\0\0\0", message);
                    throw new IOException(((String) message[0]).intern(), e);
                }
                stateB = (stateA + 125) % 128;
            }
            InputStream inputStream;
            // getInputStream throws IOException for HTTP error statuses. In that case the error
            // stream is used instead, so the response body can still be read. If there is no error
            // stream, an IOException with a decoded message is thrown.
            try {
                inputStream = Callback.getInputStream((URLConnection) httpURLConnection);
            } catch (IOException e) {
                inputStream = httpURLConnection.getErrorStream();
                if (inputStream == null) {
                    String messageSeed = StringDecryptor.decrypt(7896);
                    int offset = ImageFormat.getBitsPerPixel(0) + 1;
                    char mask = (char) (59673 - TextUtils.indexOf(seed, seed, 0, 0));
                    Object[] message = new Object[1];
                    decryptString(messageSeed, "", offset, mask, "\0\0\0\0", message);
                    throw new IOException(((String) message[0]).intern());
                }
            } catch (SecurityException e2) {
                String messageSeed = StringDecryptor.decrypt(7895);
                int offset = (ViewConfiguration.getPressedStateDuration() >> 16) - 1824857228;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char mask = (char) (47501 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                Object[] message = new Object[1];
                decryptString(messageSeed, "", offset, mask, "\0\0\0\0", message);
                throw new IOException(((String) message[0]).intern(), e2);
            } catch (RuntimeException e3) {
                if (!(e3.getCause() instanceof SSLException)) {
                    throw e3;
                }
                String messageSeed = StringDecryptor.decrypt(7893);
                String messageData = StringDecryptor.decrypt(7894);
                int offset = TextUtils.indexOf(seed, seed, 0) - 1394129499;
                char mask = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 32152);
                Object[] message = new Object[1];
                decryptString(messageSeed, messageData, offset, mask, "\0\0\0\0", message);
                throw new IOException(((String) message[0]).intern(), e3.getCause());
            }
            HttpResponse response;
            try {
                // The response code is read after the stream has been obtained, so the exchange
                // has already taken place by this point.
                int responseCode = Callback.getResponseCode(httpURLConnection);
                com.welrorel.protection.functional.Optional tlsInfo;
                // TLS details exist only for HTTPS connections. The cipher suite goes through
                // ofNullable because it may be null, and the server certificates are passed on as
                // the connection returns them.
                if (httpURLConnection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                    tlsInfo = com.welrorel.protection.functional.Optional.of(new TlsInfo(com.welrorel.protection.functional.Optional.ofNullable(httpsURLConnection.getCipherSuite()), httpsURLConnection.getServerCertificates()));
                } else {
                    tlsInfo = com.welrorel.protection.functional.Optional.empty();
                }
                // Only 2xx codes count as success. For example, 204 sets the flag, while 304 and
                // 404 leave it false even though their body is still read.
                if (responseCode >= 200 && responseCode < 300) {
                    int counter = stateB + 67;
                    stateA = counter % 128;
                    success = true;
                }
                // The body is read completely before the finally block closes the stream, so
                // HttpResponse receives the data and not a live stream.
                response = HttpResponse.create(responseCode, success, httpURLConnection.getHeaderFields(), tlsInfo, StreamUtils.readFully(inputStream));
            } finally {
                inputStream.close();
            }
            return response;
        } finally {
            // Disconnecting in finally releases the connection on every exit, including any
            // exception thrown after the method was set.
            httpURLConnection.disconnect();
        }
    }

    /**
     * Returns the shared instance created in the static initializer.
     */
    public static com.welrorel.protection.functional.lambda$protection$0<HttpRequest, HttpResponse, IOException> defaultHandler() {
        int counter = stateB + 117;
        int next = counter % 128;
        stateA = next;
        if (counter % 2 != 0) {
            throw null;
        }
        com.welrorel.protection.functional.lambda$protection$0<HttpRequest, HttpResponse, IOException> handler = defaultInstance;
        next += 31;
        stateB = next % 128;
        if (next % 2 != 0) {
            return handler;
        }
        int trap = 38 / 0;
        return handler;
    }

    static {
        // Registration with StringDecryptor and initKeys come first because later code calls
        // StringDecryptor.decrypt and decryptString, which reads the keys. The shared instance is
        // built only after both.
        StringDecryptor.register(HttpConnector.class, 274);
        initKeys();
        defaultInstance = new HttpConnector(HttpConnector::openConnection);
        // TimeUnit turns 75 seconds into 75000 milliseconds, and the int cast keeps that value
        // intact.
        readTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(75L);
        connectTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(75L);
        stateB = (stateA + 53) % 128;
    }

    // Decodes data with the given seed, key, offset and mask; the result is stored in out[0].
    private static void decryptString(String seed, String data, int offset, char mask, String key, Object[] out) {
        try {
            rollingIndexA = (rollingIndexB + 87) % 128;
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] dataChars;
            if (data != null) {
                int counter = rollingIndexB + 11;
                rollingIndexA = counter % 128;
                if (counter % 2 != 0) {
                    data.toCharArray();
                    throw null;
                }
                dataChars = data.toCharArray();
                rollingIndexA = (rollingIndexB + 27) % 128;
            } else {
                dataChars = null;
            }
            char[] seedChars;
            if (seed != null) {
                int counter = rollingIndexA + 95;
                rollingIndexB = counter % 128;
                if (counter % 2 == 0) {
                    seed.toCharArray();
                    throw null;
                }
                seedChars = seed.toCharArray();
            } else {
                seedChars = null;
            }
            DecryptState state = new DecryptState();
            int seedLength = seedChars.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            seedCopy[0] ^= mask;
            keyCopy[2] += (char) offset;
            int dataLength = dataChars.length;
            char[] result = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                int keyIndex;
                try {
                    Object[] args = {state};
                    // Each reflective target is looked up once and then kept in
                    // DynamicLoader.methodCache under a fixed integer id. Later characters and
                    // later calls reuse the cached Method.
                    Object method = DynamicLoader.methodCache.get(-1120536249);
                    if (method == null) {
                        int classId = (ViewConfiguration.getTapTimeout() >> 16) + 1450;
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        method = ((Class) DynamicLoader.loadClass(classId,
                                (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 50,
                                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)))
                                .getMethod(StringDecryptor.decrypt(7886), Object.class);
                        DynamicLoader.methodCache.put(-1120536249, method);
                    }
                    // If the invoked method throws, reflection wraps the exception. The catch
                    // rethrows the cause, so the original exception propagates rather than the
                    // wrapper.
                    keyIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object[] seedArgs;
                Object seedMethod;
                try {
                    seedArgs = new Object[]{state};
                    seedMethod = DynamicLoader.methodCache.get(-352993390);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                String lookup = StringDecryptor.decrypt(7887);
                int seedIndex;
                try {
                    if (seedMethod == null) {
                        seedMethod = ((Class) DynamicLoader.loadClass(KeyEvent.keyCodeFromString(lookup) + 1518,
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 36,
                                (char) (Color.red(0) + 64987))).getMethod(StringDecryptor.decrypt(7888), Object.class);
                        DynamicLoader.methodCache.put(-352993390, seedMethod);
                    }
                    seedIndex = (Integer) ((Method) seedMethod).invoke(null, seedArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The first four seed chars are used in rotation. For example, state.index 5 reads
                // seedCopy[1]. That char is multiplied by 32718 before it is passed to the third
                // helper together with the key char chosen by keyIndex.
                int mixed = seedCopy[state.index % 4] * 32718;
                char keyPart = keyCopy[keyIndex];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) keyPart;
                    args[1] = mixed;
                    args[0] = state;
                    Object method = DynamicLoader.methodCache.get(-341237708);
                    if (method == null) {
                        method = ((Class) DynamicLoader.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 871,
                                45 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) (ViewConfiguration.getPressedStateDuration() >> 16)))
                                .getMethod(StringDecryptor.decrypt(7889), Object.class, int.class, int.class);
                        DynamicLoader.methodCache.put(-341237708, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The fourth helper combines the scaled seed char at seedIndex with the key char
                // at keyIndex and returns the replacement key char.
                int mixedSeed = seedCopy[seedIndex] * 32718;
                char keyPart2 = keyCopy[keyIndex];
                char nextKey;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) keyPart2;
                    args[0] = mixedSeed;
                    Object method = DynamicLoader.methodCache.get(-1962818190);
                    if (method == null) {
                        method = ((Class) DynamicLoader.loadClass(1079 - TextUtils.indexOf(lookup, lookup, 0),
                                TextUtils.lastIndexOf(lookup, '0', 0) + 51, (char) KeyEvent.getDeadChar(0, 0)))
                                .getMethod(StringDecryptor.decrypt(7890), int.class, int.class);
                        DynamicLoader.methodCache.put(-1962818190, method);
                    }
                    nextKey = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Writing back the new key char and state.nextChar is what makes each later
                // character depend on the ones before it.
                keyCopy[seedIndex] = nextKey;
                seedCopy[seedIndex] = state.nextChar;
                int position = state.index;
                char dataChar = dataChars[state.index];
                // Each static key is XORed with the same 64-bit constant before use. The casts
                // keep only the low 16 bits of the combined value for the output char.
                long mixedValue = seedCopy[seedIndex] ^ dataChar ^ (keyLong ^ 0xeaf23af90756cb48L);
                result[position] = (char) (int) ((int) (keyInt ^ 0xeaf23af90756cb48L) ^ mixedValue
                        ^ (char) (int) (keyChar ^ 0xeaf23af90756cb48L));
                state.index++;
            }
            // The decoded text is returned through out[0], because the method itself returns
            // nothing.
            out[0] = new String(result);
        } catch (Throwable undeclared) {
            // Any checked exception from the reflective calls is rethrown unchanged, without being
            // declared on this method.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sets the three keys that decryptString mixes into every output char. It is called from the
     * static initializer, so the keys are set before the first decode.
     */
    static void initKeys() {
        keyChar = '\u5e86';
        keyLong = -1517085283226039480L;
        keyInt = 123128648;
    }

    /**
     * Generic erasure turns the cast into a no-op, so any Throwable escapes as if it were
     * unchecked. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
