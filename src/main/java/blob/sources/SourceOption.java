package blob.sources;

/** An option of a source selector, by its label. */
public final class SourceOption {
    public final String label;

    public SourceOption(String label) {
        this.label = label;
    }
}
