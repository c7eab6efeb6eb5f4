package blob.scale;

/** A meter scale. */
public final class Scale {
    private Scale() {
    }

    /** A marked level on a scale. */
    public static final class Mark {
    }
}
