package app.tango.protection;

/**
 * Receiver adapter: each OptionalField goes to ParamBundleFactory.writeOptionalField with the
 * builder given at construction.
 */
final class BuilderSink implements com.welrorel.protection.functional.Receiver {
    private final ParamBundleBuilder builder;

    public BuilderSink(ParamBundleBuilder builder) {
        this.builder = builder;
    }

    @Override // com.welrorel.protection.functional.Receiver
    public final void BuildConfig(Object obj) {
        ParamBundleFactory.writeOptionalField(this.builder, (OptionalField) obj);
    }
}
