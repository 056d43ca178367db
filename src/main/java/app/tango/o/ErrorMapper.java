/*
 * Stateless mapper, shared through one static instance, that casts its input to the error model
 * type and converts it with a static ProtectionTokenFetcher helper.
 */
package app.tango.o;

final class ErrorMapper implements com.welrorel.protection.functional.valueOf {
    public static final ErrorMapper Protection = new ErrorMapper();

    public ErrorMapper() {}

    @Override
    public final Object getToken(Object error) {
        return ProtectionTokenFetcher.access$34400((com.welrorel.protection.model.createDefaultErrorHandlerMap)error);
    }
}
