package com.welrorel.protection.model;

/**
 * The first value of the configuration answer.
 */
public final class access$000 {

    public final String getToken;

    public access$000(String getToken) {
        this.getToken = getToken;
    }
}
