package app.tango.internal;

import com.welrorel.protection.functional.Optional;

import java.util.List;
import java.util.Map;

/**
 * One HTTP response; successful for a 2xx status, metadata present over TLS.
 */
public final class HttpResponse {

    public final int statusCode;
    public final boolean successful;
    public final Map<String, List<String>> headers;
    public final Optional<TlsInfo> metadata;
    public final String body;

    private HttpResponse(int statusCode, boolean successful, Map<String, List<String>> headers,
                         Optional<TlsInfo> metadata, String body) {
        this.statusCode = statusCode;
        this.successful = successful;
        this.headers = headers;
        this.metadata = metadata;
        this.body = body;
    }

    public static HttpResponse create(int statusCode, boolean successful, Map<String, List<String>> headers,
                                      Optional<TlsInfo> metadata, String body) {
        return new HttpResponse(statusCode, successful, headers, metadata, body);
    }
}
