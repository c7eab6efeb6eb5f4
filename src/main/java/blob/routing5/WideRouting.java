/*
 * Routing view, registered as node type cRou, that differs from its parent only in building 32 USB
 * output ports rather than 24.
 */
package blob.routing5;

import blob.graph.GraphNode;
import blob.mixer.MixerModel;
import blob.nodes.NodeType;

/**
 * Routing view variant with 32 USB output channels.
 */
@NodeType(id = "cRou")
public final class WideRouting extends RoutingConfig {

    public WideRouting(GraphNode<?, ?> f, MixerModel settings) {
        super(f, settings);
    }

    @Override
    protected final int getChannelCount() {
        return 32;
    }
}
