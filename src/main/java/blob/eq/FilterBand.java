package blob.eq;

import blob.param.Parameter;

/** A peaking EQ band: its frequency (Hz), gain (dB) and Q. */
public class FilterBand {
	private final Parameter<Float> frequency;
	private final Parameter<Float> gain;
	private final Parameter<Float> q;

	public FilterBand(Parameter<Float> frequency, Parameter<Float> gain, Parameter<Float> q) {
		this.frequency = frequency;
		this.gain = gain;
		this.q = q;
	}

	public Parameter<Float> frequency() {
		return frequency;
	}

	public Parameter<Float> gain() {
		return gain;
	}

	public Parameter<Float> q() {
		return q;
	}
}
