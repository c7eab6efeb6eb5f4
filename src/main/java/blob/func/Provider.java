package blob.func;

/** Gives a value when asked. */
public interface Provider<T> {
    T get();

    /** Gives a value for an argument. */
    interface Mapper<R, A> {
        R get(A argument);
    }
}
