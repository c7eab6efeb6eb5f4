package blob.protocol;

/** Asks the console for every value under a prefix; it answers with a reply for the prefix. */
public interface SyncClient {
    void requestSync(String address, String prefix);
}
