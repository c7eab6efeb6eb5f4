package blob.picker;

import blob.list.ItemList;
import blob.list.ListItem;

/** Offers the items of a list to pick from. */
public class Picker {
    private ListItem[] items = new ListItem[0];

    /** Offers the list's items. */
    public void bind(ItemList list) {
        this.items = list.items;
    }

    public ListItem[] getItems() {
        return this.items;
    }
}
