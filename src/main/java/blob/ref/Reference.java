package blob.ref;

/** A reference to something that lives elsewhere, such as a track's plugin strip. */
public interface Reference<T> {
}
