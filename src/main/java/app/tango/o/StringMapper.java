/*
 * Stateless mapper, shared through one static instance, that casts its input to String and
 * converts it with ProtectionTokenFetcher.
 */
package app.tango.o;

final class StringMapper implements com.welrorel.protection.functional.valueOf {
    public static final StringMapper ErrorHandler = new StringMapper();

    public StringMapper() {}

    @Override
    public final Object getToken(Object text) {
        return ProtectionTokenFetcher.access$36400((String)text);
    }
}
