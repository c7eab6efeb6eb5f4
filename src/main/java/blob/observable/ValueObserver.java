package blob.observable;

public interface ValueObserver<T> {
    void dataChanged(Object value, Object source);
}
