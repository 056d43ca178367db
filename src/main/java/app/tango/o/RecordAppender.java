package app.tango.o;

import java.util.function.Consumer;

final class RecordAppender implements Consumer {

   private final TokenProvider owner;
   private final ArrayBuilder source;

   public RecordAppender(TokenProvider owner, ArrayBuilder source) {
      this.owner = owner;
      this.source = source;
   }

   @Override
   public final void accept(Object item) {
      // Every item is forwarded with the same owner and source; non-Item values throw
      // ClassCastException.
      TokenProvider.access$23200(this.owner, this.source, (EventRecord) item);
   }
   
}
