package blob.paramspec;

import blob.curves.CurveRange;

/** A range of the values of a table. */
public class TableSpec extends CurveRange {
    public TableSpec(float[] table) {
        super(table);
    }
}
