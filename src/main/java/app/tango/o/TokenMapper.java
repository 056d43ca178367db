/*
 * Stateless mapper: getToken casts its input to Long and returns LongTokenFactory.access$34400's
 * result, and INSTANCE is the shared instance.
 */
package app.tango.o;

final class TokenMapper implements com.welrorel.protection.functional.valueOf {
    public static final TokenMapper INSTANCE = new TokenMapper();

    public TokenMapper() {}

    @Override
    public final Object getToken(Object o) {
        return LongTokenFactory.access$34400((Long) o);
    }
}
