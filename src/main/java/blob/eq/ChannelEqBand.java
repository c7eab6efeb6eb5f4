package blob.eq;

import blob.param.Parameter;

/** A band of a strip's PEQ, console values, with its filter type. */
public final class ChannelEqBand extends FilterBand {
	private final Parameter<Integer> type;

	public ChannelEqBand(Parameter<Integer> type, Parameter<Float> frequency, Parameter<Float> gain, Parameter<Float> q) {
		super(frequency, gain, q);
		this.type = type;
	}

	public Parameter<Integer> type() {
		return type;
	}
}
