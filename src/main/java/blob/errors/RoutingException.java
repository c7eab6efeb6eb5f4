package blob.errors;

/** A route that the console cannot take. */
public class RoutingException extends Exception {
    public RoutingException(String message) {
        super(message);
    }
}
