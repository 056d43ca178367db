/*
 * Singleton valueOf adapter that casts its argument to ProtectionException and forwards it to
 * ProtectionTokenFetcher.access$35200; any other argument type throws ClassCastException.
 */
package app.tango.o;

final class ExceptionMapper implements com.welrorel.protection.functional.valueOf {

        public static final app.tango.o.ExceptionMapper INSTANCE = new app.tango.o.ExceptionMapper();

        public ExceptionMapper() {}

        @Override
        public final Object getToken(Object exception) {
            return ProtectionTokenFetcher.access$35200((com.welrorel.protection.model.ProtectionException) exception);
        }
    }
