/*
 * Lists the four phases a connection attempt passes through, each with the display text that
 * getName returns.
 */
package blob.connection;

/** Where a connection attempt stands. */
public enum ConnectionPhase {
    IDLE("Idle"), SEARCHING("Searching"), CONNECTING("Connecting"), CONNECTED("Connected");

    private final String name;

    ConnectionPhase(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
