package com.welrorel.protection.model;

/**
 * The configuration answer: its two values.
 */
public final class getToken {

    public final access$000 getToken;
    public final lambda$protection$4 protection;

    public getToken(access$000 getToken, lambda$protection$4 protection) {
        this.getToken = getToken;
        this.protection = protection;
    }
}
