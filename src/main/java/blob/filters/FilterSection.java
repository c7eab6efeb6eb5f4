package blob.filters;

import blob.observable.ObservableValue;
import blob.tree.Node;

/** A processor's input section: the signal sources it can take and the one it takes. */
public abstract class FilterSection extends Node {
    /** The labels of the sources, in the order of their indexes. */
    public abstract String[] getSources();

    /** The index of the source taken. */
    public abstract ObservableValue<Integer> getSelectedSource();
}
