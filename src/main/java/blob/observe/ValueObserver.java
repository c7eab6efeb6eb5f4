package blob.observe;

/** An observer that takes any value, as blob.observable.ValueObserver unparameterised. */
@SuppressWarnings("rawtypes")
public interface ValueObserver<T> extends blob.observable.ValueObserver {
}
