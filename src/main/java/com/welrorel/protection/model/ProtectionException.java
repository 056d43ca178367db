package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;

/**
 * A failed token fetch: when it failed and, if known, how long to wait before the next try. A
 * failure with no time (0) is stale at once.
 */
public class ProtectionException extends Exception {

    public final long when;
    public final Optional<Long> retryAfter;

    public ProtectionException(Throwable cause) {
        this(cause, 0L, Optional.<Long>empty());
    }

    public ProtectionException(Throwable cause, long when, Optional<Long> retryAfter) {
        super(cause);
        this.when = when;
        this.retryAfter = retryAfter;
    }
}
