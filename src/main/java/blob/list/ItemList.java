package blob.list;

/** A titled list of items to pick from. */
public final class ItemList implements blob.format.ValueFormat {
    public final String title;
    public final ListItem[] items;

    public ItemList(String title, ListItem[] items) {
        this.title = title;
        this.items = items;
    }

    /** The text of the item at the index. */
    @Override
    public String format(Object index) {
        return String.valueOf(this.items[(Integer) index].getDescription());
    }
}
