package blob.levels;

import blob.range.Range;

/** A level in dB whose subclass gives its title and default position. */
public class DecibelParam extends Range {
    public float defaultNormalized;
    public String title;

    public DecibelParam(float min, float max, float step, String unit) {
        super(min, max, step, unit, 1, null, min);
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
