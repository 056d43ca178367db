package com.welrorel.protection.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;

import app.tango.core.TextBytes;
import app.tango.internal.HttpConnector;
import app.tango.o.ClientOptions;
import app.tango.o.Decoder;
import app.tango.o.ErrorReporter;
import app.tango.o.ProtectionTokenFetcher;
import app.tango.o.ScrollBarState;
import app.tango.o.TokenConfig;
import app.tango.o.TokenProvider;
import app.tango.protection.ProtectionTokenFunction;
import app.tango.protection.TokenContext;
import app.tango.security.ProtectionHandle;

import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6;
import com.welrorel.protection.functional.lambda$handleToken$5;
import com.welrorel.protection.functional.lambda$protection$1;
import com.welrorel.protection.functional.valueOf;
import com.welrorel.protection.model.ErrorHandler;
import com.welrorel.protection.model.Receiver;
import com.welrorel.protection.model.values;

import java.util.concurrent.Future;

/**
 * The steps of a protection object that its deferred calls take.
 */
final class setSubclassErrorHandlingOn {

    private setSubclassErrorHandlingOn() {
    }

    /** One fetch, carrying the last token fetched; a token fetched becomes the last one. */
    static Object access$34400(ProtectionHandle handle) {
        Receiver<lambda$createDefaultErrorHandlerMap$6<values, com.welrorel.protection.model.ProtectionException>> result =
                (Receiver) ((valueOf) handle.fetcher.protection()).getToken(handle.last);
        handle.last = result.get().BuildConfig(Optional::of).Protection(failure -> handle.last);
        return result;
    }

    /** What producer makes on the first call, kept for the later ones. */
    static Object access$48200(ProtectionHandle handle, isSubclassErrorHandlingOn producer) {
        if (!handle.made.isPresent()) {
            handle.made = Optional.of(producer.protection());
        }
        return handle.made.get();
    }

    /**
     * The fetcher of tokens from the handle's server over HttpConnector. It starts the sensor
     * collection first, whose result each token's payload carries. The collection is made once in
     * a process: a later fetcher goes without, and its payloads are empty.
     */
    static Object fetcher(ProtectionHandle handle, Context context) {
        lambda$createDefaultErrorHandlerMap$6<app.tango.o.blockingGetToken, IllegalStateException> created =
                (lambda$createDefaultErrorHandlerMap$6) new addErrorHandler(context).getToken();
        Optional<Future<TokenConfig>> sensors = created.BuildConfig(collection -> {
            collection.ErrorHandler();
            return collection.protection();
        }).Protection(failure -> Optional.empty());
        String packageName = context.getPackageName();
        lambda$protection$1 application = new access$100(handle, context);
        return ProtectionTokenFetcher.create(
                () -> (ErrorHandler) application.getToken(),
                HttpConnector.defaultHandler(),
                handle.url,
                (config, handleValues) -> sensors.map(result -> lambda$handleToken$5.Protection(TextBytes::toBytes,
                        new TokenProvider().convert(lambda$handleToken$5.Protection(Future::get, result)).value)).orElse(new byte[0]),
                request -> Decoder.protect(new com.welrorel.protection.model.setSubclassErrorHandlingOn(packageName), request),
                SystemClock::elapsedRealtime,
                message -> ErrorReporter.receiver.BuildConfig(message),
                Optional.empty(),
                loaded -> new com.welrorel.protection.model.lambda$handleToken$5(loaded.config.getToken, loaded.config.protection),
                new ProtectionTokenFunction(new TokenContext(packageName)),
                ScrollBarState.create(),
                Optional.of(ClientOptions.defaults()));
    }

    /** The application's information, from the certificates it is signed with. */
    static Object access$47900(ProtectionHandle handle, Context context) {
        PackageInfo info = lambda$handleToken$5.Protection(
                name -> context.getPackageManager().getPackageInfo(name, PackageManager.GET_SIGNATURES), context.getPackageName());
        return NetworkFailureException.Protection.getToken(info.signatures);
    }

    /** The application's information: its signing certificate, in hex. */
    static Object access$30800(Signature[] signatures) {
        return new ErrorHandler(signatures[0].toCharsString());
    }
}
