/*
 * Stateless adapter for the lambda$protection$0 interface: BuildConfig casts its argument to URL
 * and returns UrlHandler.access$13100 of it.
 */
package app.tango.core;

import java.net.URL;

public final class UrlFunction implements com.welrorel.protection.functional.lambda$protection$0 {

    public static final UrlFunction INSTANCE = new UrlFunction();

    public UrlFunction() {}

    @Override
    public final Object BuildConfig(Object url) {
        return UrlHandler.access$13100((URL) url);
    }
}
