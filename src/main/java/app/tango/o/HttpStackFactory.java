package app.tango.o;

import app.tango.protection.ExtraField;

/**
 * The token-request field that names a client's HTTP stack.
 */
final class HttpStackFactory {

    ExtraField create(ClientOptions options) {
        return new ExtraField(options.httpStack);
    }
}
