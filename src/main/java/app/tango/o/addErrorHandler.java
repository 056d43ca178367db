/*
 * Callable that blockingGetToken schedules. When it runs, it builds the collected result for its
 * owner and passes the HandlerThread whose sensor callbacks must stop.
 */
package app.tango.o;

import android.os.HandlerThread;

import java.util.concurrent.Callable;

final class addErrorHandler implements Callable {
    private final blockingGetToken owner;

    private final HandlerThread thread;

    public addErrorHandler(blockingGetToken owner, HandlerThread thread) {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public final Object call() {
        return blockingGetToken.buildResultFor(this.owner, this.thread);
    }
}
