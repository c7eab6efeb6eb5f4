package blob.derived;

import blob.value.SimpleValue;

/** A local number value. */
public class FloatValue extends SimpleValue<Float> {
    public FloatValue(float value) {
        super(value);
    }
}
