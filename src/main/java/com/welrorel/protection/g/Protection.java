/*
 * Carries out one HTTP exchange described by a getToken request and turns its outcome into a
 * setFadingEdgeLength response. apply casts its argument to getToken, opens a connection for the
 * request's BuildConfig_2 URL through the stored factory (for the shared INSTANCE that is
 * openConnection) and passes both to execute. execute sets the timeouts, the method, the headers
 * and an optional body, then reads the status, the headers, the body stream and, for HTTPS, the
 * cipher suite and server certificates. The body stream is closed and the connection disconnected
 * whether execute returns or throws.
 */
package com.welrorel.protection.g;

import com.welrorel.protection.b.blockingGetToken;
import com.welrorel.protection.functional.ProtectionException;
import com.welrorel.protection.functional.openContextMenu;
import com.welrorel.protection.functional.setFadingEdgeLength;
import com.welrorel.protection.i.valueOf;
import com.dynatrace.android.callback.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class Protection implements openContextMenu {
    /**
     * The shared instance opens connections with openConnection, so a URL whose connection is not
     * an HttpURLConnection fails there with ClassCastException.
     */
    private static final openContextMenu<getToken, setFadingEdgeLength, IOException> INSTANCE = new Protection(url -> openConnection(url));
    /**
     * 75 seconds converted to milliseconds is 75000, well within int range, so the cast loses
     * nothing; the connect timeout below has the same value.
     */
    private static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(75);
    private static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(75);
    private static int currentState = 1;
    private static int lastState = 0;
    /**
     * Must return a connection that is not yet connected, because execute still sets the timeouts,
     * method, headers and streaming mode on it.
     */
    private final openContextMenu<URL, HttpURLConnection, IOException> connectionFactory;

    static {
        int i = lastState;
        int i2 = (i & 77) + (i | 77);
        currentState = i2 % 128;
        int i3 = i2 % 2;
    }

    private Protection(openContextMenu<URL, HttpURLConnection, IOException> connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    /**
     * The constructor is private, so this shared instance is the only Protection available to
     * callers.
     */
    public static openContextMenu<getToken, setFadingEdgeLength, IOException> getToken() {
        int i = lastState;
        int i2 = ((i ^ 115 | i & 115) << 1) - (~i & 115 | i & ~115);
        currentState = i2 % 128;
        boolean even = i2 % 2 == 0;
        openContextMenu<getToken, setFadingEdgeLength, IOException> instance = INSTANCE;
        if (even) {
            int i3 = 34 / 0;
        }
        return instance;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        setFadingEdgeLength response;
        int i = currentState;
        int i2 = ((i | 45) << 1) - (i ^ 45);
        lastState = i2 % 128;
        char c = i2 % 2 != 0 ? '9' : 'J';
        if (c != 'J') {
            getToken request = (getToken) obj;
            response = execute(this.connectionFactory.apply(request.BuildConfig_2), request);
            int i3 = ((Object[]) null).length;
        } else {
            // A non-getToken argument fails this cast with ClassCastException; an IOException from
            // opening the connection or from execute reaches the caller unchanged.
            getToken request = (getToken) obj;
            response = execute(this.connectionFactory.apply(request.BuildConfig_2), request);
        }
        return response;
    }

    private static HttpURLConnection openConnection(URL url) throws IOException {
        int i = currentState;
        int i2 = (i ^ 119) + ((i & 119) << 1);
        lastState = i2 % 128;
        int i3 = i2 % 2;
        URLConnection connection = url.openConnection();
        // The connection is handed to Callback right after it is created and before any use;
        // execute then reads streams and the status through the matching Callback methods.
        Callback.openConnection(connection);
        HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
        int i7 = currentState;
        int i8 = (i7 ^ 67) + ((i7 & 67) << 1);
        lastState = i8 % 128;
        if (i8 % 2 != 0) {
            Object obj = null;
            obj.hashCode();
            return httpURLConnection;
        }
        return httpURLConnection;
    }

    private static setFadingEdgeLength execute(HttpURLConnection httpURLConnection, getToken request) throws IOException {
        int i = lastState;
        int i2 = (i ^ 33) + ((i & 33) << 1);
        currentState = i2 % 128;
        int i3 = i2 % 2;
        // Both timeouts have to be set before the connection is established, which happens at the
        // first stream or response-code call further down.
        httpURLConnection.setReadTimeout(READ_TIMEOUT_MS);
        httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        setFadingEdgeLength token;
        try {
            // HttpURLConnection rejects a method name it does not support by throwing
            // ProtocolException, an IOException.
            httpURLConnection.setRequestMethod(request.blockingGetToken_3.name());
            int i4 = lastState;
            int i5 = (i4 & 33) + (i4 | 33);
            currentState = i5 % 128;
            int i6 = i5 % 2;
            // setRequestProperty replaces any earlier value stored under the same key, and each
            // map key appears only once here.
            for (Map.Entry<String, String> entry : request.Protection.entrySet()) {
                int i7 = lastState;
                int i8 = i7 + 126 - 1;
                currentState = i8 % 128;
                int i9 = i8 % 2;
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                int i10 = currentState;
                int i11 = ((i10 | 121) << 1) - (i10 ^ 121);
                lastState = i11 % 128;
                int i12 = i11 % 2;
            }
            ProtectionException<String> protectionInfo = request.protection;
            // A body is only sent when protectionInfo.Protection() returns true; otherwise no
            // output stream is opened.
            if (protectionInfo.Protection()) {
                int i13 = lastState;
                int i14 = (i13 ^ 111) + ((i13 & 111) << 1);
                currentState = i14 % 128;
                int i15 = i14 % 2;
                httpURLConnection.setDoOutput(true);
                // The text is encoded with the valueOf.Protection charset, and the fixed-length
                // mode is given the exact byte count, so a 5-byte body is declared as 5 bytes and
                // sent without being buffered in full first.
                byte[] bytes = protectionInfo.BuildConfig().getBytes(valueOf.Protection);
                httpURLConnection.setFixedLengthStreamingMode(bytes.length);
                try {
                    OutputStream outputStream = Callback.getOutputStream((URLConnection) httpURLConnection);
                    try {
                        outputStream.write(bytes);
                    } catch (Throwable th) {
                        if (outputStream != null) {
                            if (29 != 29) {
                                outputStream.close();
                                int i16 = currentState;
                                int i17 = (i16 ^ 119) + ((i16 & 119) << 1);
                                lastState = i17 % 128;
                                int i18 = i17 % 2;
                            } else {
                                int i16 = currentState + 80;
                                int i17 = (i16 & ~0) + (i16 | 0xffffffff);
                                lastState = i17 % 128;
                                int i18 = i17 % 2;
                                try {
                                    outputStream.close();
                                    int i19 = lastState;
                                    int i20 = (i19 & 11) + (i19 | 11);
                                    currentState = i20 % 128;
                                    int i21 = i20 % 2;
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                            }
                        }
                        throw th;
                    }
                    if (outputStream != null) {
                        int i22 = lastState;
                        int i23 = (i22 ^ 65) + ((i22 & 65) << 1);
                        currentState = i23 % 128;
                        int i24 = i23 % 2;
                        outputStream.close();
                        int i25 = currentState + 62;
                        int i26 = ~i25 + ((i25 & ~0) << 1);
                        lastState = i26 % 128;
                        int i27 = i26 % 2;
                    } else {
                        int i22 = currentState;
                        int i23 = ((i22 ^ 69 | i22 & 69) << 1) - (~i22 & 69 | i22 & ~69);
                        lastState = i23 % 128;
                        int i24 = i23 % 2;
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException whose text mentions setSoTimeout is rethrown as an
                    // IOException that asks for a retry; any other NullPointerException from
                    // opening, writing or closing the body stream passes through unchanged.
                    if (e.toString().contains("setSoTimeout")) {
                        throw new IOException("HttpURLConnection could not get a fresh connection. Please retry!", e);
                    }
                    throw e;
                }
            }
            InputStream inputStream;
            try {
                // HttpURLConnection throws IOException here for error statuses such as 404, and
                // the catch then switches to the error stream, so the body of an error response
                // still reaches the result.
                inputStream = Callback.getInputStream((URLConnection) httpURLConnection);
                int i28 = lastState;
                int i29 = (i28 & 27) + (i28 | 27);
                currentState = i29 % 128;
                int i30 = i29 % 2;
            } catch (IOException e3) {
                inputStream = httpURLConnection.getErrorStream();
                if (inputStream == null) {
                    // Raised without a cause when there is neither a normal nor an error stream to
                    // read.
                    throw new IOException("No connection or server did not give an error response");
                }
                int i28 = lastState;
                int i29 = (i28 ^ 15) + ((i28 & 15) << 1);
                currentState = i29 % 128;
                int i30 = i29 % 2;
            } catch (SecurityException e4) {
                throw new IOException("Failed to connect to server due to a security exception", e4);
            }
            try {
                int responseCode = Callback.getResponseCode(httpURLConnection);
                ProtectionException securityInfo;
                // Plain HTTP gets the no-argument ProtectionException.protection(); HTTPS
                // connections instead have their cipher suite and server certificates wrapped in a
                // blockingGetToken.
                if (!(httpURLConnection instanceof HttpsURLConnection)) {
                    securityInfo = ProtectionException.protection();
                    int i31 = currentState + 25 - 1 - 1;
                    lastState = i31 % 128;
                    int i32 = i31 % 2;
                } else {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                    securityInfo = ProtectionException.protection(new blockingGetToken(ProtectionException.getToken(httpsURLConnection.getCipherSuite()), httpsURLConnection.getServerCertificates()));
                    int i31 = lastState;
                    int i32 = (i31 & 73) + (i31 | 73);
                    currentState = i32 % 128;
                    int i33 = i32 % 2;
                }
                // Only 2xx responses count as successful.
                boolean successful = false;
                // Only statuses from 200 to 299 set successful: 204 counts as success, while 304
                // or 500 leave it false and still produce a response object rather than an
                // exception.
                if (responseCode >= 200) {
                    int i34 = currentState + 32 - 0 - 1;
                    lastState = i34 % 128;
                    int i35 = i34 % 2;
                    if (responseCode < 300) {
                        int i36 = lastState;
                        int i37 = (i36 & 11) + (i36 | 11);
                        currentState = i37 % 128;
                        successful = true;
                    }
                }
                if (!successful) {
                    int i38 = lastState;
                    int i39 = ((i38 ^ 53 | i38 & 53) << 1) - (~i38 & 53 | i38 & ~53);
                    currentState = i39 % 128;
                    int i40 = i39 % 2;
                }
                // The open body stream is handed to
                // com.welrorel.protection.c.BuildConfig.protection before the stream is closed
                // below, together with the status code, the success flag, the header map and the
                // security info.
                token = setFadingEdgeLength.getToken(responseCode, successful, httpURLConnection.getHeaderFields(), securityInfo, com.welrorel.protection.c.BuildConfig.protection(inputStream));
            } catch (Throwable th3) {
                // Closes the body stream when building the response fails, then rethrows the
                // original throwable.
                inputStream.close();
                throw th3;
            }
            inputStream.close();
        } catch (Throwable th5) {
            // Any failure from setting up the request onward still disconnects the connection
            // before it is rethrown.
            httpURLConnection.disconnect();
            throw th5;
        }
        // On success, the body stream has already been closed before the connection is
        // disconnected.
        httpURLConnection.disconnect();
        int i41 = currentState + 12 - 1;
        lastState = i41 % 128;
        if (i41 % 2 != 0) {
            int i42 = 87 / 0;
        }
        return token;
    }
}
