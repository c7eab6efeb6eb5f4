package blob.modules;

import blob.effects.EffectCategory;
import blob.observable.ObservableValue;

import java.util.LinkedHashMap;
import java.util.Map;

/** One type of effect on its parameter host T: a named, categorised set of parameters. */
public abstract class ModuleBase<T> {
    protected final T owner;
    /** The effect's parameters by key. */
    public final Map<String, ObservableValue<?>> params = new LinkedHashMap<>();

    protected ModuleBase(T owner) {
        this.owner = owner;
    }

    /** Adds the parameters of the effect. */
    public abstract void buildParams();

    public abstract String getName();

    public abstract EffectCategory getCategory();

    protected final void addParam(String key, ObservableValue<?> value) {
        this.params.put(key, value);
    }
}
