package blob.fields;

/** A text field and the title it is shown under. */
public final class FieldEntry<T> {
    public final TextField field;
    public final String title;

    public FieldEntry(TextField field, String title) {
        this.field = field;
        this.title = title;
    }
}
