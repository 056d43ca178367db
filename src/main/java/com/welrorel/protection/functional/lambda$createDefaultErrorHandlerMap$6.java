package com.welrorel.protection.functional;

/**
 * Either a value (V) or a failure (E).
 */
public final class lambda$createDefaultErrorHandlerMap$6<V, E> {

    private final V value;
    private final E failure;
    private final boolean successful;

    private lambda$createDefaultErrorHandlerMap$6(V value, E failure, boolean successful) {
        this.value = value;
        this.failure = failure;
        this.successful = successful;
    }

    /** A value. */
    public static <V, E> lambda$createDefaultErrorHandlerMap$6<V, E> ErrorHandler(V value) {
        return new lambda$createDefaultErrorHandlerMap$6<>(value, null, true);
    }

    /** A failure. */
    public static <V, E> lambda$createDefaultErrorHandlerMap$6<V, E> getToken(E failure) {
        return new lambda$createDefaultErrorHandlerMap$6<>(null, failure, false);
    }

    /** The value mapped by mapper; a failure stays as it is. */
    public <U> lambda$createDefaultErrorHandlerMap$6<U, E> BuildConfig(valueOf<? super V, ? extends U> mapper) {
        return successful ? ErrorHandler(mapper.getToken(value)) : getToken(failure);
    }

    /** The value, or the failure turned into one by recovery. */
    public V Protection(valueOf<? super E, ? extends V> recovery) {
        return successful ? value : recovery.getToken(failure);
    }
}
