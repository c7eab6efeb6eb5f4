package blob.rows;

import blob.observable.ObservableValue;

/** A table row: the item it stands for and the values of its cells. */
public final class Row<T> {
    public T item;
    public ObservableValue[] cells;
}
