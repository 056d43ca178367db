package app.tango.o;

import app.tango.core.ExecutorReceiver;
import app.tango.internal.HttpConnector;

/**
 * The options of the client the token requests go through: its HTTP stack and what its calls are
 * executed on, by name. The token request reports both.
 */
public final class ClientOptions {

    final String httpStack;
    final String callExecutor;

    public ClientOptions(String httpStack, String callExecutor) {
        this.httpStack = httpStack;
        this.callExecutor = callExecutor;
    }

    /** The SDK's own: its HTTP connector, calls handed on by its executor receiver. */
    public static ClientOptions defaults() {
        return new ClientOptions(HttpConnector.class.getSimpleName(), ExecutorReceiver.class.getSimpleName());
    }
}
