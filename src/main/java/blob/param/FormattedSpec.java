package blob.param;

import blob.value.ValueSpec;

/** A spec that shows a value in its own text; label and travel are those of the spec it wraps. */
public class FormattedSpec implements ValueSpec {
    private final ValueSpec def;

    public FormattedSpec(ValueSpec def) {
        this.def = def;
    }

    @Override
    public String getLabel() {
        return this.def.getLabel();
    }

    @Override
    public float toNormalized(float value) {
        return this.def.toNormalized(value);
    }

    @Override
    public String formatValue(float normalized) {
        return this.def.formatValue(normalized);
    }
}
