package com.welrorel.protection.functional;

/**
 * Turns a throwing function into one that answers with a value or the failure it threw.
 */
public final class lambda$protection$3 {

    private lambda$protection$3() {
    }

    /** Failures of type failureType become the failure side; others are thrown on. */
    public static <A, B, E extends Exception> valueOf<A, lambda$createDefaultErrorHandlerMap$6<B, E>> Protection(
            final lambda$protection$0<A, B, ?> function, final Class<E> failureType) {
        return argument -> {
            try {
                return lambda$createDefaultErrorHandlerMap$6.ErrorHandler(function.BuildConfig(argument));
            } catch (Exception e) {
                if (failureType.isInstance(e)) {
                    return lambda$createDefaultErrorHandlerMap$6.getToken(failureType.cast(e));
                }
                throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
            }
        };
    }
}
