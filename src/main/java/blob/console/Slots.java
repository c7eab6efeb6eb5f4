package blob.console;

/** Where an engine places its panels. */
public final class Slots {
    public static final int DEFAULT = 0;

    private Slots() {
    }
}
