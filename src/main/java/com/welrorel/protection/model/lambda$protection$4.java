package com.welrorel.protection.model;

/**
 * The second value of the configuration answer: what the payload is built for.
 */
public final class lambda$protection$4 {

    public final String getToken;

    public lambda$protection$4(String getToken) {
        this.getToken = getToken;
    }
}
