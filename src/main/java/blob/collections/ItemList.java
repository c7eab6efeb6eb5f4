package blob.collections;

import java.util.ArrayList;

/** The items of a model, in their order. */
public final class ItemList<T> extends ArrayList<T> {
}
