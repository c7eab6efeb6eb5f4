package blob.util;

/** Function types. */
public final class Functions {
    /** A value of two arguments. */
    public interface Mapper<R, A, B> {
        R get(A a, B b);
    }
}
