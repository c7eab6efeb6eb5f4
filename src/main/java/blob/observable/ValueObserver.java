/*
 * Receives each new value of an ObservableValue together with the object that set it.
 */
package blob.observable;

public interface ValueObserver<T> {
    void dataChanged(T value, Object source);
}
