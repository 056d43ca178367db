package app.tango.protection;

/**
 * A client field of a token request, in the text form that is sent.
 */
final class OptionalFieldConverter {

    private OptionalFieldConverter() {
    }

    static com.welrorel.protection.model.blockingGetToken<OptionalField> convert(OptionalField field) {
        return new com.welrorel.protection.model.blockingGetToken<>(field.name);
    }
}
