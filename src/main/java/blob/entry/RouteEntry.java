package blob.entry;

/** A route that a route handler can select: its index and sub-index. */
public final class RouteEntry {
    public int index;
    public int subIndex;
}
