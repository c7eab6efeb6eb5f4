package blob.comms;

/** A console command that could not be sent. */
public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }
}
