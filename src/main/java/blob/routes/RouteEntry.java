package blob.routes;

/** A row of a controller's route table: the channel types that a channel type may route to. */
public final class RouteEntry {
    public final int type;
    public final int startIndex;
    public final int[] targets;

    public RouteEntry(int type, int startIndex, int[] targets) {
        this.type = type;
        this.startIndex = startIndex;
        this.targets = targets;
    }
}
