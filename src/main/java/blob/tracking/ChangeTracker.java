package blob.tracking;

/** Follows the changes made to a strip. */
public final class ChangeTracker {
}
