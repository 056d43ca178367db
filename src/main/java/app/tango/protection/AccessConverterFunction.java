/*
 * Shared singleton function that casts each input to the access model type and returns what
 * AccessConverter.convert makes of it; other input types throw ClassCastException.
 */
package app.tango.protection;

final class AccessConverterFunction implements com.welrorel.protection.functional.valueOf {
    public static final AccessConverterFunction INSTANCE = new AccessConverterFunction();

    public AccessConverterFunction() {
    }

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        return AccessConverter.convert((com.welrorel.protection.model.access$100) obj);
    }
}
