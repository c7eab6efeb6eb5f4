package blob.routing;

import blob.timeline.Source;

/** One input slot of a strip and the sources selected in it. */
public final class SourceSlot {
    private final Source[] sources;

    public SourceSlot(Source... sources) {
        this.sources = sources;
    }

    public Source[] getSources() {
        return this.sources;
    }

    public Source getSource() {
        return this.sources[0];
    }
}
