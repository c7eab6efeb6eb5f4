package blob.range;

import blob.ranges.TimeParam;

/** A time in milliseconds (see TimeParam). */
public class TimeRange extends TimeParam {
    public TimeRange(float min, float max, String title) {
        super(min, max, title);
    }
}
