package blob.value;

import blob.param.Parameter;
import blob.scale.Scale;

/** A local float value. */
public final class Value extends Parameter<Float> {
	private Value(float value) {
		super(null, Float.class, value);
	}

	public static Value of(float value) {
		return new Value(value);
	}

	/** The value kept within the scale. */
	public static Value scaled(float value, Scale scale) {
		return new Value(scale.fromUnit(scale.toUnit(value)));
	}
}
