package com.welrorel.protection.model;

/**
 * A failure token carried into the next token request.
 */
public final class internalFailureToken {

    public final String getToken;

    public internalFailureToken(String getToken) {
        this.getToken = getToken;
    }
}
