package blob.modules;

import blob.data.NamedValue;
import blob.observable.ObservableValue;
import blob.tree.Node;

/** A strip's configuration: its name and colour. */
public final class StripConfig extends Node {
    public NamedValue<String> name;
    public ObservableValue<Integer> color;

    /** Binds the name under "name". */
    public void setName(NamedValue<String> name) {
        this.name = name;
        this.bind("name", name);
    }
}
