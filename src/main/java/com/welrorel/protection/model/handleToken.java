package com.welrorel.protection.model;

import app.tango.internal.TlsInfo;
import com.welrorel.protection.functional.Optional;

/**
 * What a payload's handle is made from: the application's information, the TLS side of the configuration answer, and the answer.
 */
public final class handleToken {

    public final ErrorHandler appInfo;
    public final Optional<TlsInfo> metadata;
    public final getToken config;

    public handleToken(ErrorHandler appInfo, Optional<TlsInfo> metadata, getToken config) {
        this.appInfo = appInfo;
        this.metadata = metadata;
        this.config = config;
    }
}
