package blob.tree;

import blob.observable.ObservableValue;

/** A node that sits at an address that can change, such as an FX rack slot. */
public interface Addressable {
    ObservableValue<Integer> getAddress();
}
