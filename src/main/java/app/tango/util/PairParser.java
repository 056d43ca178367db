package app.tango.util;

/**
 * Turns one "key=value" query pair into its decoded entry, or nothing.
 */
final class PairParser implements com.welrorel.protection.functional.onContextItemSelected<String, Iterable> {

    static final PairParser INSTANCE = new PairParser();

    @Override
    public Iterable apply(String pair) {
        return UrlUtils.access$13100(pair);
    }
}
