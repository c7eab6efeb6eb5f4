/*
 * Hears a click that picks an action code for a typed item.
 */
package blob.ui;

public interface ActionListener<T> {
    void onClick(int action, T item);
}
