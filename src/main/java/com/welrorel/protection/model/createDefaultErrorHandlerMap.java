package com.welrorel.protection.model;

/**
 * A failure the token server reports beside the token.
 */
public final class createDefaultErrorHandlerMap {

    public final String getToken;

    public createDefaultErrorHandlerMap(String getToken) {
        this.getToken = getToken;
    }
}
