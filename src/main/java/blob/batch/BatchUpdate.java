package blob.batch;

/** A group of changes run as one step. */
public final class BatchUpdate {
    private final Runnable changes;

    public BatchUpdate(Runnable changes) {
        this.changes = changes;
    }

    public void run() {
        this.changes.run();
    }
}
