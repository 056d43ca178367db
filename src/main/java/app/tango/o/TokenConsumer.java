/*
 * Adapts a ProtectionTokenFetcher to a functional callback: BuildConfig casts its argument to the
 * library's Optional and returns whatever ProtectionTokenFetcher.access$39600 produces for the
 * fetcher and that value.
 */
package app.tango.o;

final class TokenConsumer implements com.welrorel.protection.functional.lambda$protection$0 {
    private final ProtectionTokenFetcher fetcher;

    public TokenConsumer(ProtectionTokenFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final Object BuildConfig(Object o) {
        return ProtectionTokenFetcher.access$39600(fetcher, (com.welrorel.protection.functional.Optional) o);
    }
}
