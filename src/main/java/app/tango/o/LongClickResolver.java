/*
 * Singleton valueOf adapter that casts the record to ClientOptions and returns what
 * ProtectionTokenFetcher.access$25000 produces for it.
 */
package app.tango.o;

final class LongClickResolver implements com.welrorel.protection.functional.valueOf {

        public static final app.tango.o.LongClickResolver INSTANCE = new app.tango.o.LongClickResolver();

        public LongClickResolver() {}

        @Override
        public final Object getToken(Object record) {
            return ProtectionTokenFetcher.access$25000((ClientOptions) record);
        }
    }
