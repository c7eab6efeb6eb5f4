/*
 * A millisecond range that steps by whole milliseconds and defaults to its minimum.
 */
package blob.ranges;

import blob.range.Range;

/** A time in milliseconds. */
public class TimeParam extends Range {
    public TimeParam(float min, float max, String title) {
        super(min, max, 1.0f, "ms", title, min);
    }
}
