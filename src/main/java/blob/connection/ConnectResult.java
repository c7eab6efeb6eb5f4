package blob.connection;

/** How a search or connection attempt ended, as the list shows it. */
public final class ConnectResult {
    public final boolean connected;
    public final String message;

    public ConnectResult(boolean connected, String message) {
        this.connected = connected;
        this.message = message;
    }
}
