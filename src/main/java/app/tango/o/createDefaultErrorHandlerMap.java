package app.tango.o;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Turns a sensor result that is already there into a finished future.
 */
final class createDefaultErrorHandlerMap {

    static final com.welrorel.protection.functional.valueOf<TokenConfig, Future<TokenConfig>> protection = CompletableFuture::completedFuture;

    private createDefaultErrorHandlerMap() {
    }
}
