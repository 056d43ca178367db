package com.welrorel.protection.model;

import app.tango.protection.ExtraField;
import app.tango.protection.OptionalField;
import com.welrorel.protection.functional.Optional;

/**
 * A token request: the application's information, the protection token, a failure token and two client fields.
 */
public final class lambda$protection$0 {

    public final ErrorHandler ErrorHandler;
    public final Protection BuildConfig;
    public final Optional<internalFailureToken> protection;
    public final Optional<ExtraField> Protection;
    public final Optional<OptionalField> getToken;

    public lambda$protection$0(ErrorHandler ErrorHandler, Protection BuildConfig, Optional<internalFailureToken> protection, Optional<ExtraField> Protection, Optional<OptionalField> getToken) {
        this.ErrorHandler = ErrorHandler;
        this.BuildConfig = BuildConfig;
        this.protection = protection;
        this.Protection = Protection;
        this.getToken = getToken;
    }
}
