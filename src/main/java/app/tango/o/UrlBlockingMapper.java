/*
 * Singleton Protection adapter that casts its two arguments to URL and blockingGetToken and
 * forwards them to ProtectionTokenFetcher.access$13100, returning its result.
 */
package app.tango.o;

import com.welrorel.protection.functional.Protection;

import java.net.URL;

final class UrlBlockingMapper implements Protection {

        public static final app.tango.o.UrlBlockingMapper INSTANCE = new app.tango.o.UrlBlockingMapper();

        public UrlBlockingMapper() {}

        @Override
        public final Object ErrorHandler(Object url, Object blocking) {
            return ProtectionTokenFetcher.access$13100((URL) url, (com.welrorel.protection.model.blockingGetToken) blocking);
        }
    }
