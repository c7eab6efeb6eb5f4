package blob.comms;

/** A console command that could not be sent. */
public class CommandException extends blob.errors.RoutingException {
    public CommandException(String message) {
        super(message);
    }
}
