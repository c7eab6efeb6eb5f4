package blob.options;

/** A send destination: its label and id. */
public final class Destination extends LabeledValue<String> {
    private Destination(String label, int value) {
        super(label, value);
    }

    public static Destination of(String label, int value) {
        return new Destination(label, value);
    }
}
