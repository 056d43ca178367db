package com.welrorel.protection.model;

/**
 * The application's settings sent with each configuration request.
 */
public final class setSubclassErrorHandlingOn {

    public final String getToken;

    public setSubclassErrorHandlingOn(String getToken) {
        this.getToken = getToken;
    }
}
