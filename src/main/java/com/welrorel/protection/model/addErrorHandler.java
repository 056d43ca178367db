package com.welrorel.protection.model;

import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.functional.isSubclassErrorHandlingOn;

import java.util.Collection;
import java.util.Map;

/**
 * The attributes of one error event, as PackedValueFactory.create packs them: two codes, three
 * flags, the failure token, extra fields, an optional list and two more values.
 */
public final class addErrorHandler {

    public final int Protection;
    public final int BuildConfig;
    public final boolean ErrorHandler;
    public final boolean protection;
    public final boolean getToken;
    public final String internalFailureToken;
    public final Map<String, String> handleToken;
    public final Optional<Collection<String>> blockingGetToken;
    public final isSubclassErrorHandlingOn<String> createDefaultErrorHandlerMap;
    public final String addErrorHandler;

    public addErrorHandler(int code, int kind, boolean first, boolean second, boolean third, String failureToken,
                           Map<String, String> fields, Optional<Collection<String>> items,
                           isSubclassErrorHandlingOn<String> detail, String extra) {
        this.Protection = code;
        this.BuildConfig = kind;
        this.ErrorHandler = first;
        this.protection = second;
        this.getToken = third;
        this.internalFailureToken = failureToken;
        this.handleToken = fields;
        this.blockingGetToken = items;
        this.createDefaultErrorHandlerMap = detail;
        this.addErrorHandler = extra;
    }
}
