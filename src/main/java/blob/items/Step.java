package blob.items;

/** A step of a stepped value. */
public final class Step {
    private final String label;

    public Step(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
