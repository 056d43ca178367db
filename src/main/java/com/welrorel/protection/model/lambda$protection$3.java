package com.welrorel.protection.model;

import com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6;

/**
 * Timed results of failed token fetches.
 */
public final class lambda$protection$3 {

    private lambda$protection$3() {
    }

    /** The failure, valid from when it happened for its retry time (none: stale at once). */
    public static Receiver<lambda$createDefaultErrorHandlerMap$6<values, ProtectionException>> protection(ProtectionException failure) {
        return new Receiver<>(lambda$createDefaultErrorHandlerMap$6.<values, ProtectionException>getToken(failure),
                failure.when, failure.retryAfter.orElse(0L));
    }
}
