package com.welrorel.protection.functional;

/**
 * Applies a throwing function where no failure is expected; a failure is thrown on unchecked.
 */
public final class lambda$handleToken$5 {

    private lambda$handleToken$5() {
    }

    public static <A, B> B Protection(lambda$protection$0<A, B, ?> function, A argument) {
        try {
            return function.BuildConfig(argument);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
