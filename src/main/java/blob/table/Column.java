package blob.table;

/** A table column: its title, whether the header shows it, and its share of the width. */
public final class Column {
    public final String title;
    public final boolean titled;
    public final float weight;

    public Column(String title, boolean titled, float weight) {
        this.title = title;
        this.titled = titled;
        this.weight = weight;
    }
}
