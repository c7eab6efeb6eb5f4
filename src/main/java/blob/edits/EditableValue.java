package blob.edits;

import blob.observable.ObservableValue;
import blob.value.SimpleValue;

/** An edit of a value: it holds a new value until marked clean, which writes it to the value. */
public final class EditableValue<T> extends SimpleValue<T> {
    private final ObservableValue<T> target;
    /** Set while the edit itself is written, as its listeners may ask. */
    public boolean updating;

    public EditableValue(ObservableValue<T> target) {
        super(target.getValue());
        this.target = target;
    }

    public boolean isModified() {
        return !java.util.Objects.equals(this.getValue(), this.target.getValue());
    }

    public void markClean(Object source) {
        this.target.set(this.getValue(), source);
    }

    /** The value as it is, without the edit. */
    public T getSavedValue() {
        return this.target.getValue();
    }

    /** Writes the edit to the value. */
    public void commit(Object source) {
        this.markClean(source);
    }
}
