package blob.binding;

/** Where a value is bound. */
public interface Binding<T> {
}
