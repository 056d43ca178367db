/*
 * Application subclass that keeps the application Context in a static field from onCreate onward,
 * for callers without a Context of their own.
 */
package com.galtenex.fido.uaf.rpclient;

import android.app.Application;
import android.content.Context;

public class ApplicationContextProvider extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContextProvider.context = getApplicationContext();
    }
}
