package blob.value;

/** How a value shows: its label, and the text for a position of its travel. */
public interface ValueSpec {
    String getLabel();

    /** The position (0..1) of a value on its travel. */
    float toNormalized(float value);

    String formatValue(float normalized);
}
