package blob.source;

import blob.data.NamedValue;

/** A signal source by the name it shows. */
public class SourceId {
    private final NamedValue<String> label;

    public SourceId(NamedValue<String> label) {
        this.label = label;
    }

    public NamedValue<String> getLabel() {
        return this.label;
    }
}
