package blob.connection;

/** The console answered with another model than the profile's mixer type. */
public final class ModelMismatchException extends Exception {
    public ModelMismatchException(String message) {
        super(message);
    }
}
