package blob.util;

/** Makes an object, e.g. a widget for a pool. */
public interface Factory extends java.util.function.Supplier<Object> {
}
