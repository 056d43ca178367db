package app.util;

import java.security.Provider;
import java.security.Security;

/**
 * Test helper: the code names its algorithms by hidden strings. This registers, at the lowest
 * priority, each such name as a further name of a service the platform already has, so the code
 * runs with any string runtime.
 */
public final class HiddenAlgorithms {

    private static final String NAME = "HiddenAlgorithms";

    private HiddenAlgorithms() {
    }

    /** Names hiddenName the class of the first provider that serves algorithm. */
    public static synchronized void alias(String type, String hiddenName, String algorithm) {
        Provider first = Security.getProviders(type + "." + algorithm)[0];
        Provider aliases = Security.getProvider(NAME);
        if (aliases == null) {
            aliases = new Provider(NAME, "1", "hidden algorithm names") {
            };
            Security.addProvider(aliases);
        }
        aliases.put(type + "." + hiddenName, first.getService(type, algorithm).getClassName());
    }

    /** Drops every name alias gave, so later tests see the plain platform. */
    public static synchronized void clear() {
        Security.removeProvider(NAME);
    }
}
