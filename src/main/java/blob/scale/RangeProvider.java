package blob.scale;

import blob.range.Range;

/** Gives the range that a value has now. */
public interface RangeProvider {
    /**
     * Can return a different range on each call as the value changes.
     */
    Range getRange();
}
