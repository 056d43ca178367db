/*
 * Captures a handle and a Context at construction. Each getToken() call passes both to
 * setSubclassErrorHandlingOn.access$47900 and returns that result without storing it.
 */
package com.welrorel.protection.android;

import android.content.Context;

import app.tango.security.ProtectionHandle;

import com.welrorel.protection.functional.lambda$protection$1;

final class access$100 implements lambda$protection$1 {

    private final ProtectionHandle BuildConfig;

    private final Context ErrorHandler;

    public access$100(ProtectionHandle handle, Context context) {
        this.BuildConfig = handle;
        this.ErrorHandler = context;
    }

    @Override
    public final Object getToken() {
        return setSubclassErrorHandlingOn.access$47900(BuildConfig, ErrorHandler);
    }
}
