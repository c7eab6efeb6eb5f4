package blob.tree;

import blob.observable.ObservableValue;

/** A node of numbered values, such as a strip's DCA or mute-group memberships. */
public final class ValueGroup extends Node {

    /** Binds each value under its number from 1. */
    public static ValueGroup of(ObservableValue<?>[] values) {
        ValueGroup group = new ValueGroup();
        for (int i = 0; i < values.length; ++i) {
            group.bind(String.valueOf(i + 1), values[i]);
        }
        return group;
    }
}
