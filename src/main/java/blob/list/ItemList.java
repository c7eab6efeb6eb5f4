package blob.list;

/** A titled list of items to pick from. */
public final class ItemList {
    public final String title;
    public final ListItem[] items;

    public ItemList(String title, ListItem[] items) {
        this.title = title;
        this.items = items;
    }
}
