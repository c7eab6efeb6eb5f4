package blob.filter;

import blob.observable.ObservableValue;
import blob.tree.Node;

/** The filters of a side-chain with their switch, as a node of the parameter tree. */
public class FilterSet extends Node implements FilterGroup {
    private final ObservableValue<Boolean> enabled;
    private final Filter[] members;

    public FilterSet(ObservableValue<Boolean> enabled, Filter... members) {
        this.enabled = enabled;
        this.members = members;
    }

    @Override
    public Filter[] getMembers() {
        return this.members;
    }

    @Override
    public ObservableValue<Boolean> getEnabled() {
        return this.enabled;
    }
}
