/*
 * Stateless Consumer adapter: accept casts each item to Item and forwards it, together with the
 * stored owner and source, to ItemHandler.access$23200.
 */
package app.tango.core;

import java.util.function.Consumer;

final class ItemConsumer implements Consumer {

   private final ItemHandler owner;
   private final ItemSource source;

   public ItemConsumer(ItemHandler owner, ItemSource source) {
      this.owner = owner;
      this.source = source;
   }

   @Override
   public final void accept(Object item) {
      ItemHandler.access$23200(this.owner, this.source, (Item) item);
   }
   
}
