package blob.history;

/** Told when a value is pushed into a history. */
public interface HistoryListener {
    void onPush();
}
