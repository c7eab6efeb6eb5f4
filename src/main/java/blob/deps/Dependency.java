package blob.deps;

/** A value that another value depends on. */
public interface Dependency {
}
