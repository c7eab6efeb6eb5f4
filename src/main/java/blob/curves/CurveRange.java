package blob.curves;

import blob.range.Range;

/** A range of the values of a table: the normalised position picks the entry. */
public class CurveRange extends Range {
    private final float[] table;

    public CurveRange(float[] table) {
        super(table[0], table[table.length - 1], 0.0f, "", 2, "", table[0]);
        this.table = table;
    }

    @Override
    public float fromNormalized(float normalized) {
        return this.table[Math.round(Math.max(0.0f, Math.min(1.0f, normalized)) * (this.table.length - 1))];
    }

    /** The position of the entry nearest the value. */
    @Override
    public float toNormalized(float value) {
        int nearest = 0;
        for (int i = 1; i < this.table.length; ++i) {
            if (Math.abs(this.table[i] - value) < Math.abs(this.table[nearest] - value)) {
                nearest = i;
            }
        }
        return nearest / (float) (this.table.length - 1);
    }
}
