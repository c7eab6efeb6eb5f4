package blob.choice;

/** An option that stands for a value: its label and the id the console uses. */
public class Option<T> {
    public final String label;
    /**
     * The id goes to the console; the label is only shown.
     */
    public final int id;
    public final T value;
    /** What the option is among its kind of choices (for a filter type: 0 is a peaking filter). */
    public int kind;

    /**
     * The kind is left at 0, which for a filter type means a peaking filter.
     */
    public Option(String label, int id, T value) {
        this.label = label;
        this.id = id;
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }
}
