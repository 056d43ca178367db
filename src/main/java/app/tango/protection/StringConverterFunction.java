/*
 * Shared singleton function that casts its input to String and returns StringConverter.convert's
 * result; non-String input throws ClassCastException.
 */
package app.tango.protection;

final class StringConverterFunction implements com.welrorel.protection.functional.valueOf {
    public static final StringConverterFunction INSTANCE = new StringConverterFunction();

    public StringConverterFunction() {
    }

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        return StringConverter.convert((String) obj);
    }
}
