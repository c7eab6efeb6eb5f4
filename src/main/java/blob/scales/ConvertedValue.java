package blob.scales;

import blob.format.ValueFormat;

/** A value that shows through a format. */
public interface ConvertedValue {
    /**
     * The format through which this value is turned into shown text.
     */
    ValueFormat getConverter();
}
