package blob.app;

/** Float and int conversions of the FX editors. */
public final class Numbers {
    private Numbers() {
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static float toFloat(int value) {
        return value;
    }

    public static float adjustFloat(float value) {
        return value;
    }

    public static int adjustInt(int value) {
        return value;
    }
}
