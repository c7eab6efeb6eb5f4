package blob.effects;

import blob.collections.ItemList;
import blob.model.ParamGroup;
import blob.observable.ObservableValue;

import java.util.LinkedHashMap;
import java.util.Map;

/** One effect type loaded in a module of a rack: its name, category and parameters by key. */
public abstract class Effect<H> {
    protected final H host;
    /** The parameters and parameter groups by key, in the order they were added. */
    public final Map<String, Object> params = new LinkedHashMap<>();

    protected Effect(H host) {
        this.host = host;
    }

    /** Makes the parameters (one style of effect). */
    public void buildParams() {
    }

    /** Makes the parameters (the other style of effect). */
    public void initParameters() {
    }

    public abstract String getName();

    public abstract EffectCategory getCategory();

    public boolean usesCustomView() {
        return false;
    }

    protected void addParam(String key, ObservableValue<?> value) {
        // Parameters and groups share one map, so a key used twice replaces the earlier entry but
        // keeps its first place in the order.
        this.params.put(key, value);
    }

    protected void addParamGroup(ItemList<?> group, String key) {
        this.params.put(key, group);
    }

    protected void addGroup(ParamGroup group, String key) {
        this.params.put(key, group);
    }
}
