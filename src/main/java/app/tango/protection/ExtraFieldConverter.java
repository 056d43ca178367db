package app.tango.protection;

/**
 * A client field of a token request, in the text form that is sent.
 */
final class ExtraFieldConverter {

    private ExtraFieldConverter() {
    }

    static com.welrorel.protection.model.blockingGetToken<ExtraField> convert(ExtraField field) {
        return new com.welrorel.protection.model.blockingGetToken<>(field.name);
    }
}
