package blob.curves;

/** A table range shown without decimals. */
public class SimpleCurveRange extends CurveRange {
    public SimpleCurveRange(float[] table, String unit, String title) {
        super(table, unit, title);
    }
}
