package blob.json;

/** JSON that cannot be read or written. */
public final class JsonException extends RuntimeException {
    public JsonException(Throwable cause) {
        super(cause);
    }
}
