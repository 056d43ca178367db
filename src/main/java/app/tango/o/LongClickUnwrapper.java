/*
 * Singleton valueOf adapter that casts the record to ClientOptions and returns what
 * ProtectionTokenFetcher.access$38400 produces for it.
 */
package app.tango.o;

final class LongClickUnwrapper implements com.welrorel.protection.functional.valueOf {

        public static final app.tango.o.LongClickUnwrapper INSTANCE = new app.tango.o.LongClickUnwrapper();

        public LongClickUnwrapper() {}

        @Override
        public final Object getToken(Object record) {
            return ProtectionTokenFetcher.access$38400((ClientOptions) record);
        }
    }
