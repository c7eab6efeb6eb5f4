/*
 * Supplies a strip's parts for display. ForStrip reads the children of the strip's processor node
 * on every call and keeps only those whose metadata marks them visible.
 */
package blob.dsp;

import blob.channel.ChannelStrip;
import blob.tree.Node;

/** The views of strips. */
public final class StripViews {

    /** A strip's visible parts. */
    public static final class ForStrip implements StripView {
        private final ChannelStrip strip;

        public ForStrip(ChannelStrip strip) {
            this.strip = strip;
        }

        @Override
        public Node[] getItems() {
            return this.strip.processor.getChildren().stream().filter(node -> node.getMeta().visible).toArray(Node[]::new);
        }
    }
}
