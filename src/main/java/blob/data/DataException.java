package blob.data;

/** A document refused a change. */
public final class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }
}
