package blob.binding;

/** What a binding is bound to. */
public interface BindingTarget<T> {
}
