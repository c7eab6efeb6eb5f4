package blob.picker;

/** One choice of a picker: the text its cell shows and the value it picks. */
public final class PickerItem<T> {
    public final String label;
    public final T value;

    public PickerItem(String label, T value) {
        this.label = label;
        this.value = value;
    }
}
