package blob.scales;

import blob.curves.CurveRange;

/** A table range whose subclass may map the normalised value itself (toValue). */
public class TableParam extends CurveRange {
    public TableParam(float[] table) {
        super(table);
    }

    public float toValue(float normalized) {
        return super.fromNormalized(normalized);
    }

    @Override
    public float fromNormalized(float normalized) {
        return this.toValue(normalized);
    }
}
