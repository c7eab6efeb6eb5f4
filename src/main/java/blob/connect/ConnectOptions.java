package blob.connect;

/** How a connection is made: offline when there is no console. */
public final class ConnectOptions {
    public final boolean offline;

    public ConnectOptions(boolean offline) {
        this.offline = offline;
    }
}
