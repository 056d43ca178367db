/*
 * Runs on demand by passing the stored object to the stored Dispatcher's dispatch method.
 */
package app.tango.internal;

final class DeferredCall implements Runnable {
    public DeferredCall(Dispatcher holder, final Object object) {
        this.holder = holder;
        this.object = object;
    }

    private final Dispatcher holder;
    private final Object object;

    @Override
    public final void run() {
        holder.dispatch(object);
    }
}
