package app.tango.security;

import com.welrorel.protection.android.b.BuildConfig;
import com.welrorel.protection.functional.Optional;
import com.welrorel.protection.functional.isSubclassErrorHandlingOn;
import com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.values;

import java.net.URL;

/**
 * One protection object: the token server it asks, its token cache, its fetcher (made on the
 * first fetch) and the last token fetched, which the next configuration request carries.
 */
public final class ProtectionHandle {

    public final URL url;

    public BuildConfig<lambda$createDefaultErrorHandlerMap$6<values, ProtectionException>> tokens;

    public isSubclassErrorHandlingOn fetcher;

    public Optional made = Optional.empty();

    public Optional<values> last = Optional.empty();

    public ProtectionHandle(URL url) {
        this.url = url;
    }
}
