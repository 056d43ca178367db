package app.tango.protection;

/**
 * What a protection token is bound to: the application, by its package name.
 */
public final class TokenContext {

    public final String packageName;

    public TokenContext(String packageName) {
        this.packageName = packageName;
    }
}
