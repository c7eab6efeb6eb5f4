package blob.groups;

import blob.timeline.Source;

/** A titled row of sources under a channel's label. */
public final class LabelRow {
    public final String title;
    public final Source[] sources;

    public LabelRow(String title, Source[] sources) {
        this.title = title;
        this.sources = sources;
    }
}
