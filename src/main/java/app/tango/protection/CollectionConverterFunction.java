/*
 * Shared singleton function that casts its argument to a raw Collection and returns the packed
 * value that PackedValueFactory.createFromCollection builds from it; other types throw
 * ClassCastException.
 */
package app.tango.protection;

import java.util.Collection;

public final class CollectionConverterFunction implements com.welrorel.protection.functional.valueOf {
    public static final CollectionConverterFunction INSTANCE = new CollectionConverterFunction();

    public CollectionConverterFunction() {
    }

    @Override // com.welrorel.protection.functional.valueOf
    public final Object getToken(Object obj) {
        return app.tango.internal.PackedValueFactory.createFromCollection((Collection) obj);
    }
}
