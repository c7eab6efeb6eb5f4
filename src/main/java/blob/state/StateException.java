package blob.state;

/** The console or the model is not in a state that allows the operation. */
public final class StateException extends Exception {

    public StateException(String message) {
        super(message);
    }
}
