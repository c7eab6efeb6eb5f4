package blob.rack;

import blob.choice.Choice;
import blob.endpoint.Endpoint;
import blob.observable.ObservableValue;
import blob.tree.Addressable;
import blob.tree.Node;

/** An FX module of the console's rack: its place in the rack, its type and its slot address. */
public class RackModule<T> extends Node implements Endpoint<T>, Addressable {
    private final int index;
    public final Choice type;
    private final ObservableValue<Integer> address;

    public RackModule(int index, Choice type, ObservableValue<Integer> address) {
        this.index = index;
        this.type = type;
        this.address = address;
    }

    /** The place in the rack. */
    @Override
    public final int getIndex() {
        return this.index;
    }

    /** The id by which the rack holds the module: its place. */
    public final int getId() {
        return this.index;
    }

    @Override
    public final ObservableValue<Integer> getAddress() {
        return this.address;
    }
}
