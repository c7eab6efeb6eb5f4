package blob.collections;

/** A list of items of one type. */
public class ArrayItemList<T> extends ItemList<T> {
    public final Class<?> type;

    public ArrayItemList(Class<?> type) {
        this.type = type;
    }
}
