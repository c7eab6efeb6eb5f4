package blob.connection;

/** A search or connection that cannot even start. */
public final class ConnectException extends Exception {
    public ConnectException(String message) {
        super(message);
    }
}
