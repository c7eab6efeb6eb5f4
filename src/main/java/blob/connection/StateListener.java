/*
 * Gets the connection state after each phase change; Connector passes null context.
 */
package blob.connection;

public interface StateListener {
    void onStateChanged(ConnectionState state, Object context);
}
