package blob.graph;

import blob.bus.SignalBus;

/** A node of a console's settings graph, on the console's signal bus. */
public class GraphNode<A, B> {
    private final SignalBus bus;

    public GraphNode(SignalBus bus) {
        this.bus = bus;
    }

    public SignalBus getBus() {
        return this.bus;
    }
}
