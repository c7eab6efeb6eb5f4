package blob.binding;

import blob.observable.ObservableValue;

/** A selection button's value: on while the selection is its index. */
public final class SelectionBinding extends blob.bindings.ValueEquals {
    /** Whether selecting it leaves the others (single selection). */
    public boolean exclusive = true;

    public SelectionBinding(ObservableValue<Integer> selection, int index) {
        super(selection, index);
    }

    public SelectionBinding(ObservableValue<Integer> selection, int index, int none) {
        super(selection, index, none);
    }
}
