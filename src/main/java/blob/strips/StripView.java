package blob.strips;

import blob.sources.SourceOption;

/** Which strip a strip view shows, and the sources its selectors offer. */
public final class StripView {
    public final int index;
    public final SourceOption[] sources;

    public StripView(int index, SourceOption[] sources) {
        this.index = index;
        this.sources = sources;
    }
}
