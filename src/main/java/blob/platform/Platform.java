package blob.platform;

/**
 * Base of a console platform definition; Type names the system the program runs on.
 */
public abstract class Platform {

    public enum Type {
        Android, Desktop, iOS
    }
}
