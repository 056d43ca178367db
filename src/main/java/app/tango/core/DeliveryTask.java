package app.tango.core;

final class DeliveryTask implements Runnable {
    public DeliveryTask(ExecutorReceiver holder, final Object object) {
        this.holder = holder;
        this.object = object;
    }

    private final ExecutorReceiver holder;
    private final Object object;

    @Override
    public final void run() {
        holder.deliver(object);
    }
}
