package blob.collections;

import java.util.ArrayList;

/** The items of a model, in their order. */
public class ItemList<T> extends ArrayList<T> {

    public void add(T item, boolean replace) {
        add(item);
    }
}
