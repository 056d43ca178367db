package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;

/**
 * A token fetch that failed on the network, or whose token arrived already expired.
 */
public final class NetworkFailureException extends ProtectionException {

    public NetworkFailureException(Throwable cause, long when) {
        super(cause, when, Optional.<Long>empty());
    }
}
