package com.welrorel.protection.model;

/**
 * A value of type T in the text form that is sent: an encoded request or token.
 */
public final class blockingGetToken<T> {

    public final String getToken;

    public blockingGetToken(String getToken) {
        this.getToken = getToken;
    }
}
