package app.tango.o;

import java.util.function.Consumer;

final class FloatsAppender implements Consumer {

   private final ArrayBuilder target;

   public FloatsAppender(ArrayBuilder target) {
      this.target = target;
   }

   @Override
   public final void accept(Object values) {
      // Each sample's values are appended to the same target array.
      TokenProvider.access$13100(this.target, (float[]) values);
   }
}
