package app.tango.protection;

/**
 * The protection token of a token request, in the text form that is sent.
 */
final class FieldConverter {

    private FieldConverter() {
    }

    static com.welrorel.protection.model.blockingGetToken<com.welrorel.protection.model.Protection> convert(com.welrorel.protection.model.Protection field) {
        return new com.welrorel.protection.model.blockingGetToken<>(field.getToken);
    }
}
