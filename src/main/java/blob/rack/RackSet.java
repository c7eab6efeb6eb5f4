package blob.rack;

import blob.choice.Choice;
import blob.tree.Node;

import java.util.ArrayList;
import java.util.List;

/** The console's FX rack: its modules in order. */
public class RackSet extends Node {
    public final List<RackModule<?>> modules = new ArrayList<>();

    /** The module types in the rack, each once, in the order they first appear. */
    public final List<Choice> getTypes() {
        List<Choice> types = new ArrayList<>();
        for (RackModule<?> module : this.modules) {
            if (!types.contains(module.type)) {
                types.add(module.type);
            }
        }
        return types;
    }

    /** The modules of the type id. */
    @SuppressWarnings("rawtypes")
    public final List<RackModule> getModules(int type) {
        List<RackModule> result = new ArrayList<>();
        for (RackModule<?> module : this.modules) {
            if (module.type.id == type) {
                result.add(module);
            }
        }
        return result;
    }
}
