package blob.state;

import blob.observable.ObservableValue;
import blob.tree.NodeList;

/** An effect's parameters by key, and its lists of parameter groups, for its editor. */
public interface ParameterSet<T> {
    @SuppressWarnings("rawtypes")
    ObservableValue parameter(String key);

    NodeList<?> parameterList(String id);
}
