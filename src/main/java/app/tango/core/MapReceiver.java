/*
 * Stateless Receiver adapter: BuildConfig casts the value to createDefaultErrorHandlerMap and
 * forwards it with the stored target to MapHandler.access$13100.
 */
package app.tango.core;

final class MapReceiver implements com.welrorel.protection.functional.Receiver {

   private final MapTarget target;

   public MapReceiver(MapTarget target) {
      this.target = target;
   }

   @Override
   public final void BuildConfig(Object value) {
      MapHandler.access$13100(this.target, (com.welrorel.protection.model.createDefaultErrorHandlerMap) value);
   }
}
