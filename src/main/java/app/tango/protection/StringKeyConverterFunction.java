/*
 * Shared singleton function that casts its input to String and returns what
 * StringKeyConverter.convert produces; non-String input throws ClassCastException.
 */
package app.tango.protection;

final class StringKeyConverterFunction implements com.welrorel.protection.functional.valueOf {
    public static final StringKeyConverterFunction INSTANCE = new StringKeyConverterFunction();

    public StringKeyConverterFunction() {
    }

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        return StringKeyConverter.convert((String) obj);
    }
}
