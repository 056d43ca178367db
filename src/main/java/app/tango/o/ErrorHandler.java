/*
 * Holds an owner, an executor and a callback so that running it later, as a Runnable, calls the
 * owner's Protection method with that same executor and callback.
 */
package app.tango.o;

import java.util.concurrent.Executor;

final class ErrorHandler implements Runnable {
    private final protection owner;

    private final Executor executor;

    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn callback;

    public ErrorHandler(protection protection, Executor executor, com.welrorel.protection.functional.isSubclassErrorHandlingOn callback) {
        this.owner = protection;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.owner.Protection(this.executor, this.callback);
    }
}
