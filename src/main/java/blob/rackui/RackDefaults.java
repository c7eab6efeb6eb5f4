package blob.rackui;

/** How a rack shows its modules. */
public final class RackDefaults {
    /** Sub-modules show grouped in one section. */
    public static final boolean GROUPED = true;

    private RackDefaults() {
    }
}
