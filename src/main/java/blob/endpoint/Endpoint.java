package blob.endpoint;

/** A place that signals can be routed to, numbered among its kind. */
public interface Endpoint<T> {
    int getIndex();
}
