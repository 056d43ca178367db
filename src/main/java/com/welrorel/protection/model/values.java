package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;

/**
 * A token: its text, a failure the server reported, and how long it is valid, in seconds.
 */
public final class values {

    public final String protection;
    public final Optional<createDefaultErrorHandlerMap> getToken;
    public final long Protection;

    public values(String protection, Optional<createDefaultErrorHandlerMap> getToken, long Protection) {
        this.protection = protection;
        this.getToken = getToken;
        this.Protection = Protection;
    }
}
