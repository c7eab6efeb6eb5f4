package blob.runtime;

/** The runtime of a routing view. */
public interface ViewRuntime {
}
