package blob.params;

import blob.faders.Fader;
import blob.observable.ObservableValue;
import blob.tree.Node;

/** A named group of a channel's processing values (e.g. "preModel"), each bound under its key. */
public final class ParamGroup extends Node {

    public ParamGroup(String id) {
        getMeta().id = id;
    }

    /** The value bound under the key, or null. */
    @SuppressWarnings("unchecked")
    public <T> ObservableValue<T> param(String key) {
        return (ObservableValue<T>) getValue(key);
    }

    /** The fader of the value bound under the key. */
    public Fader lookup(String key) {
        return new Fader(param(key));
    }

    /** The value of a model-specific parameter, by its name. */
    public <T> ObservableValue<T> paramNamed(String name) {
        return param(name);
    }
}
