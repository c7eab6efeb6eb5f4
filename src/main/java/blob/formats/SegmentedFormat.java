/*
 * Builds one table of values by walking each stretch in its own step, then treats a 0..1 position
 * as an evenly spaced index into that table. A slider therefore moves in equal index steps even
 * where value steps differ. toNormalized goes the other way by nearest value, and format prints
 * the value at a position with the unit.
 */
package blob.formats;

import blob.value.ValueSpec;

import java.util.ArrayList;
import java.util.List;

/** A value held as a position (0..1) on a list of values made of stretches with their own steps. */
public class SegmentedFormat implements ValueSpec {
    /** The values, one for each position, equally spaced over the travel. */
    public float[] positions;
    public final String unit;
    public final int decimals;
    public final String title;

    public SegmentedFormat(SegmentScale.Segment[] segments, String unit, int decimals, String title) {
        this.unit = unit;
        this.decimals = decimals;
        this.title = title;
        List<Float> values = new ArrayList<>();
        for (SegmentScale.Segment segment : segments) {
            // A stretch adds from, from + step and so on, stopping half a step before its end so a
            // shared end point is not added twice: 0..10 in steps of 5 adds 0 and 5, as 10 < 7.5
            // fails.
            for (int i = 0; segment.from + i * segment.step < segment.to - segment.step / 2.0F; ++i) {
                values.add(segment.from + i * segment.step);
            }
        }
        // Only the last stretch's end closes the table; an empty segments array throws here.
        values.add(segments[segments.length - 1].to);
        this.positions = new float[values.size()];
        for (int i = 0; i < this.positions.length; ++i) {
            this.positions[i] = values.get(i);
        }
    }

    public float fromNormalized(float normalized) {
        // The position is clamped, then rounded to an index: with 5 values, 0.3 gives 0.3 * 4 =
        // 1.2, so index 1.
        return this.positions[Math.round(Math.max(0.0F, Math.min(1.0F, normalized)) * (this.positions.length - 1))];
    }

    @Override
    public float toNormalized(float value) {
        int best = 0;
        for (int i = 1; i < this.positions.length; ++i) {
            // The strict comparison keeps the earlier index on a tie.
            if (Math.abs(this.positions[i] - value) < Math.abs(this.positions[best] - value)) {
                best = i;
            }
        }
        return best / (float) (this.positions.length - 1);
    }

    public String format(float normalized) {
        return String.format("%." + this.decimals + "f%s", this.fromNormalized(normalized), this.unit);
    }

    @Override
    public String formatValue(float normalized) {
        return this.format(normalized);
    }

    @Override
    public String getLabel() {
        return this.title;
    }
}
