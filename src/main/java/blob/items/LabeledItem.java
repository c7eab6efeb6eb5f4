package blob.items;

/** An item with a name, its position in a list and its key. */
public abstract class LabeledItem {
    public final int position;
    public final int key;
    private final String name;

    protected LabeledItem(String name, int position, int key) {
        this.name = name;
        this.position = position;
        this.key = key;
    }

    public final String getName() {
        return this.name;
    }
}
