package blob.modules;

import blob.effects.EffectCategory;
import blob.group.ParamGroup;
import blob.meta.NodeInfo;
import blob.observable.ObservableValue;
import blob.state.ParameterSet;
import blob.tree.NodeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One type of effect on its parameter host T: a named, categorised set of parameters. */
public abstract class ModuleBase<T> implements ParameterSet<T>, blob.devices.DeviceModel<T> {
    /**
     * The parameter host that the effect's values belong to; it is fixed at construction.
     */
    protected final T owner;
    /** The effect's parameters by key. */
    public final Map<String, ObservableValue<?>> params = new LinkedHashMap<>();
    /** The effect's groups of parameters (voices, echo taps ...). */
    public final List<ParamGroup> groups = new ArrayList<>();
    private final NodeInfo info = new NodeInfo();

    protected ModuleBase(T owner) {
        this.owner = owner;
    }

    /** Adds the parameters of the effect. */
    public abstract void buildParams();

    /** Shows the effect's values anew (a rack's editor of an offline slot). */
    public void refresh(int mode, Object source) {
    }

    public abstract String getName();

    /** The effect's id and name where it hangs in another effect. */
    public final NodeInfo getInfo() {
        return this.info;
    }

    public abstract EffectCategory getCategory();

    /**
     * Parameters keep the order in which buildParams adds them. A repeated key replaces the value
     * but keeps its first place.
     */
    protected final void addParam(String key, ObservableValue<?> value) {
        this.params.put(key, value);
    }

    @Override
    public ObservableValue parameter(String key) {
        // Null when no parameter has the key.
        return this.params.get(key);
    }

    /** The groups under the group of the id (the voices, the echo taps). */
    @Override
    public NodeList<ParamGroup> parameterList(String id) {
        // Collects the children of every group whose meta id equals the id, in the order the
        // groups were added. An unknown id gives a list with nothing added, and a null id throws.
        NodeList<ParamGroup> list = new NodeList<>(ParamGroup.class);
        this.groups.stream().filter(group -> id.equals(group.getMeta().id))
                .forEach(group -> list.getChildren().addAll(group.getChildren()));
        return list;
    }

    /** Applies a state to the effect's values; effects without one ignore it. */
    public void update(int mode, Object state) {
    }

    /**
     * Every group is kept in groups, hidden or not.
     */
    protected final void addGroup(ParamGroup group, boolean hidden) {
        this.groups.add(group);
    }
}
