package blob.connection;

/** The phase of the connection and what it is doing now. */
public final class ConnectionState {
    public volatile ConnectionPhase phase = ConnectionPhase.IDLE;
    private volatile String message = "";

    void set(ConnectionPhase phase, String message) {
        this.phase = phase;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
