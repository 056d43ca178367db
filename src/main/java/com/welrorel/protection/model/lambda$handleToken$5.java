package com.welrorel.protection.model;

/**
 * The handle of a payload: the configuration values it was built for.
 */
public final class lambda$handleToken$5 {

    public final access$000 BuildConfig;
    public final lambda$protection$4 ErrorHandler;

    public lambda$handleToken$5(access$000 BuildConfig, lambda$protection$4 ErrorHandler) {
        this.BuildConfig = BuildConfig;
        this.ErrorHandler = ErrorHandler;
    }
}
