package blob.items;

/** An entry of a chooser's list. */
public final class Entry {
    public final String label;

    public Entry(String label) {
        this.label = label;
    }
}
