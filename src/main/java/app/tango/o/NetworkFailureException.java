/*
 * Mapping function that holds a Protection object and a URL. On each call it casts its input to
 * the blockingGetToken model type and passes all three to a static ProtectionTokenFetcher helper.
 */
package app.tango.o;

import com.welrorel.protection.functional.Protection;

import java.net.URL;

final class NetworkFailureException implements com.welrorel.protection.functional.valueOf {
    private final Protection protection;

    private final URL url;

    public NetworkFailureException(Protection protection, URL url) {
        this.protection = protection;
        this.url = url;
    }

    @Override
    public final Object getToken(Object responseFactory) {
        return ProtectionTokenFetcher.access$37400(this.protection, this.url, (com.welrorel.protection.model.blockingGetToken)responseFactory);
    }
}
