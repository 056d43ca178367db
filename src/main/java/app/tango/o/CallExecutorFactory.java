package app.tango.o;

import app.tango.protection.OptionalField;

/**
 * The token-request field that names what a client's calls are executed on.
 */
final class CallExecutorFactory {

    static OptionalField create(ClientOptions options) {
        return new OptionalField(options.callExecutor);
    }
}
