/*
 * Mapping function that casts its input to the model exception type and returns whatever the held
 * ResultHandler's ErrorHandler method produces for it.
 */
package app.tango.o;

final class getToken implements com.welrorel.protection.functional.valueOf {
    private final protection.ResultHandler handler;

    public getToken(protection.ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object getToken(Object exception) {
        return this.handler.ErrorHandler((com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6)exception);
    }
}
