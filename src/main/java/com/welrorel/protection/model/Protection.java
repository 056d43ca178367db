package com.welrorel.protection.model;

/**
 * The protection token: the payload and its handle, in text form.
 */
public final class Protection {

    public final String getToken;

    public Protection(String getToken) {
        this.getToken = getToken;
    }
}
