package blob.app;

/** The console's raw encoding of a shown value. */
public final class ValueScale {
    private ValueScale() {
    }

    public static int encode(float value) {
        return Math.round(value);
    }
}
