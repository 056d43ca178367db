package app.tango.internal;

import com.welrorel.protection.functional.onContextItemSelected;

/**
 * Packs one element of a collection as its text.
 */
final class ItemConverter implements onContextItemSelected<Object, String> {

    static final ItemConverter INSTANCE = new ItemConverter();

    @Override
    public String apply(Object item) {
        return String.valueOf(item);
    }
}
