/*
 * Pairs a value with a fixed integer id; the value is read only through getValue.
 */
package blob.model;

/** An item under an id. */
public final class Entry<T> {
    public final int id;
    private final T value;

    public Entry(int id, T value) {
        this.id = id;
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
