package blob.selection;

/** A value that follows which of several buses is selected. */
public interface SelectableValue {
    void select(int index);
}
