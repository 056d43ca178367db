package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;

/**
 * A token fetch the server refused or answered in a form that could not be read.
 */
public final class isSubclassErrorHandlingOn extends ProtectionException {

    public isSubclassErrorHandlingOn(Throwable cause, long when, Optional<Long> retryAfter) {
        super(cause, when, retryAfter);
    }
}
