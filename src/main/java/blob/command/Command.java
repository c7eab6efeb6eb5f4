package blob.command;

/** Something to run later, such as what follows a dialog. */
public interface Command {
    void exec();
}
