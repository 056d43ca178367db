/*
 * Captures a Context, and on each getToken() call passes it to blockingGetToken.ErrorHandler. That
 * call is deferred until the producer is invoked.
 */
package com.welrorel.protection.android;

import android.content.Context;

import com.welrorel.protection.functional.lambda$protection$1;

final class addErrorHandler implements lambda$protection$1 {

    private final Context protection;

    public addErrorHandler(Context context) {
        this.protection = context;
    }

    @Override
    public final Object getToken() {
        return app.tango.o.blockingGetToken.ErrorHandler(protection);
    }
}
