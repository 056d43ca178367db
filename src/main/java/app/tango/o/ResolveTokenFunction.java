/*
 * Adapts ProtectionTokenFetcher.access$23200 to the valueOf function interface, and one shared
 * INSTANCE suffices because the class keeps no state.
 */
package app.tango.o;

final class ResolveTokenFunction implements com.welrorel.protection.functional.valueOf {

    public static final ResolveTokenFunction INSTANCE = new ResolveTokenFunction();

    public ResolveTokenFunction() {}

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        // Null passes the cast unchanged, and any other non-String argument throws
        // ClassCastException.
        return ProtectionTokenFetcher.access$23200((String) obj);
    }
}
