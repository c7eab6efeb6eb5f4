package blob.paramstore;

import blob.observable.ObservableValue;

/** A node whose values are bound under keys, with its index value. */
public interface ParamContainer {
    ObservableValue get(String key);

    ObservableValue getIndex();
}
