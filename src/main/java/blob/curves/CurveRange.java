/*
 * A range driven by a lookup table whose first and last entries set min and max. Stepped,
 * fromNormalized snaps to an entry and toNormalized picks the closest one; otherwise both
 * interpolate linearly between neighbouring entries, each stretch taking an equal share of the
 * travel.
 */
package blob.curves;

import blob.range.Range;

/** A range whose values follow a table: equal stretches of travel between the table's points, or (made from the table alone) its entries as steps. */
public class CurveRange extends Range {
    private final float[] table;
    private final boolean stepped;
    /** How a control shows the value (0 plain). */
    public int displayMode;

    public CurveRange(float[] table) {
        super(table[0], table[table.length - 1], 0.0f, "", 2, "", table[0]);
        this.table = table;
        this.stepped = true;
    }

    public CurveRange(float[] table, String unit, int decimals, String title, float defaultValue) {
        super(table[0], table[table.length - 1], 0, unit, decimals, title, defaultValue);
        this.table = table;
        this.stepped = false;
    }

    public CurveRange(float[] table, String unit, String title) {
        this(table, unit, 0, title, 0.0F);
    }

    @Override
    public float fromNormalized(float normalized) {
        // Clamps the position to 0..1, then scales it to a table index; e.g. 5 entries and 0.6
        // give 2.4.
        float at = Math.max(0.0F, Math.min(1.0F, normalized)) * (this.table.length - 1);
        if (this.stepped) {
            // Rounds to the nearest entry, so 2.4 gives entry 2.
            return this.table[Math.round(at)];
        }
        // Capping i at the second-last index keeps i + 1 in bounds at position 1, where at equals
        // the last index.
        int i = Math.min((int) at, this.table.length - 2);
        return this.table[i] + (at - i) * (this.table[i + 1] - this.table[i]);
    }

    @Override
    public float toNormalized(float value) {
        if (this.stepped) {
            int nearest = 0;
            for (int i = 1; i < this.table.length; ++i) {
                if (Math.abs(this.table[i] - value) < Math.abs(this.table[nearest] - value)) {
                    nearest = i;
                }
            }
            return nearest / (float) (this.table.length - 1);
        }
        for (int i = 0; i < this.table.length - 1; ++i) {
            float a = this.table[i], b = this.table[i + 1];
            if (value >= Math.min(a, b) && value <= Math.max(a, b)) {
                // The first stretch holding the value wins, and equal neighbours give the
                // stretch's start; e.g. table {0, 10, 20} and value 15 give (1 + 0.5) / 2 = 0.75.
                return (i + (a == b ? 0.0F : (value - a) / (b - a))) / (this.table.length - 1);
            }
        }
        // A value outside every stretch goes to whichever end, the first entry or max, is nearer.
        return Math.abs(value - this.table[0]) < Math.abs(value - this.max) ? 0.0F : 1.0F;
    }
}
