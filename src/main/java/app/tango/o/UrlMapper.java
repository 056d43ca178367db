/*
 * Singleton valueOf adapter that casts its argument to URL and returns
 * ProtectionTokenFetcher.access$30800 for it.
 */
package app.tango.o;

import java.net.URL;

final class UrlMapper implements com.welrorel.protection.functional.valueOf {

        public static final app.tango.o.UrlMapper INSTANCE = new app.tango.o.UrlMapper();

        public UrlMapper() {}

        @Override
        public final Object getToken(Object url) {
            return ProtectionTokenFetcher.access$30800((URL) url);
        }
    }
