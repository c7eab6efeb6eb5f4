package blob.binding;

/** A binding of a value to a target. */
public interface Binding<T> {
}
