package blob.meter;

/** Meter display types. */
public final class Meter {
    /** How a meter shows a value. */
    public interface Format {
        String format(float value);
    }
}
