package blob.group;

import blob.meta.NodeInfo;
import blob.observable.ObservableValue;
import blob.groups.ControlEntry;
import blob.tree.Node;

import java.util.ArrayList;
import java.util.List;

/** A named group of an effect's parameters (a voice, an echo tap ...), each under its key. */
public class ParamGroup extends Node {
    private final List<ControlEntry> keys = new ArrayList<>();

    /**
     * add and put bind the key without listing it among the controls.
     */
    public final void add(String key, ObservableValue<?> value) {
        this.bind(key, value);
    }

    public final void put(String key, ObservableValue<?> value) {
        this.bind(key, value);
    }

    public final void addControl(String key, ObservableValue<?> value) {
        // Only a key not yet bound gets an entry, so binding a key again keeps its first place and
        // adds no duplicate.
        if (this.getValue(key) == null) {
            this.keys.add(new ControlEntry(key));
        }
        this.bind(key, value);
    }

    public final void addGroup(ParamGroup group, boolean replace) {
        this.addChild(group, replace);
    }

    /** The value added under the key, or null. */
    @SuppressWarnings("unchecked")
    public final <T> ObservableValue<T> getControl(String key) {
        return (ObservableValue<T>) this.getValue(key);
    }

    /** The controls in the order they were added. */
    public final List<ControlEntry> getControls() {
        // The live list, so a change to it changes the group's controls.
        return this.keys;
    }
}
