/*
 * Passes every ValueSpec call through to a SegmentedFormat delegate, so values are read, placed,
 * shown and labelled exactly as that format does. The constructor casts its argument, so anything
 * other than a SegmentedFormat throws ClassCastException.
 */
package blob.formats;

import blob.value.ValueSpec;

/** Shows a value through another format, which a subclass may swap. */
public class FormatWrapper implements ValueSpec {
    protected SegmentedFormat delegate;
    protected float[] positions;

    public FormatWrapper(ValueSpec format) {
        this.delegate = (SegmentedFormat) format;
        // This holds the delegate's array itself, taken once, so a later swap of delegate leaves
        // it on the old format's values.
        this.positions = this.delegate.positions;
    }

    public float fromNormalized(float value) {
        return this.delegate.fromNormalized(value);
    }

    @Override
    public float toNormalized(float value) {
        return this.delegate.toNormalized(value);
    }

    public String format(float value) {
        return this.delegate.format(value);
    }

    @Override
    public String formatValue(float normalized) {
        return this.format(normalized);
    }

    @Override
    public String getLabel() {
        return this.delegate.getLabel();
    }
}
