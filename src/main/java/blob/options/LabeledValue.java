package blob.options;

/** A label with the value it stands for. */
public class LabeledValue<T> {
    public final String label;
    public final int value;

    public LabeledValue(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public static <T> LabeledValue<T> of(String label, int value) {
        return new LabeledValue<>(label, value);
    }
}
