package blob.list;

/** An entry of a list to pick from: its value, its place in the list and its id. */
public abstract class ListItem {
    public final Object value;
    public final int index;
    public final int id;

    public ListItem(Object value, int index, int id) {
        this.value = value;
        this.index = index;
        this.id = id;
    }

    /** What is kept of the item when a pick is stored. */
    public abstract ItemInfo createInfo();

    /** The text that the list shows for the item. */
    public abstract Object getDescription();
}
