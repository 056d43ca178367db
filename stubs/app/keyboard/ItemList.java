/*
 * Stand-in for the app-shielding runtime's observer API (outside code, served nowhere):
 * an event of type ITEM_LIST.
 */
package app.keyboard;

public class ItemList extends ConfigBase {

    private final boolean items;

    public ItemList(boolean items) {
        super(Type.ITEM_LIST);
        this.items = items;
    }

    public boolean hasItems() {
        return items;
    }
}
