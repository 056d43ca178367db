/*
 * A stateless adapter with one shared instance. getToken casts its argument to Signature[] and
 * forwards it to setSubclassErrorHandlingOn.access$30800. Any argument that is not that array type
 * throws ClassCastException.
 */
package com.welrorel.protection.android;

import android.content.pm.Signature;

import com.welrorel.protection.functional.valueOf;

final class NetworkFailureException implements valueOf {

    public static final NetworkFailureException Protection = new NetworkFailureException();

    public NetworkFailureException() {
    }

    @Override
    public final Object getToken(Object obj) {
        return setSubclassErrorHandlingOn.access$30800((Signature[]) obj);
    }
}
