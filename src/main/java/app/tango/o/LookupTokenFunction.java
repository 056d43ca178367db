/*
 * Adapts ProtectionTokenFetcher.access$40300 to the valueOf function interface, and one shared
 * INSTANCE suffices because the class keeps no state.
 */
package app.tango.o;

final class LookupTokenFunction implements com.welrorel.protection.functional.valueOf {

    public static final LookupTokenFunction INSTANCE = new LookupTokenFunction();

    public LookupTokenFunction() {}

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        // Any argument that is not a String throws ClassCastException at this cast.
        return ProtectionTokenFetcher.access$40300((String) obj);
    }
}
