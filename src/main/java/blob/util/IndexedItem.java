package blob.util;

/** An item with its position in the list it came from. */
public final class IndexedItem<T> {
    public final int index;
    private final T item;

    private IndexedItem(T item, int index) {
        this.item = item;
        this.index = index;
    }

    public static <T> IndexedItem<T> of(T item, int index) {
        return new IndexedItem<>(item, index);
    }

    public T getItem() {
        return this.item;
    }
}
