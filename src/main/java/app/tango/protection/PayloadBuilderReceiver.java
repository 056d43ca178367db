package app.tango.protection;

final class PayloadBuilderReceiver implements com.welrorel.protection.functional.Receiver {

   private final ParamBundleBuilder target;

   public PayloadBuilderReceiver(ParamBundleBuilder target) {
      this.target = target;
   }

   @Override
   public final void BuildConfig(Object value) {
      // Target is fixed at construction; values of another type throw ClassCastException.
      ValuesSerializer.applyErrorHandlerMap(this.target, (com.welrorel.protection.model.createDefaultErrorHandlerMap) value);
   }
}
