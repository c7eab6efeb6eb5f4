package blob.observe;

/** An observer that takes any value. */
public interface DataListener extends ValueObserver<Object> {
}
