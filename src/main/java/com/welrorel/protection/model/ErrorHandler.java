package com.welrorel.protection.model;

/**
 * The application's information sent with each token request.
 */
public final class ErrorHandler {

    public final String getToken;

    public ErrorHandler(String getToken) {
        this.getToken = getToken;
    }
}
