/*
 * Keeps a set of local peaking bands and sums their separate DefaultProcessing responses to give
 * the curve's gain at one frequency or at each point of a spectrum.
 */
package blob.analysis;

import blob.eq.FilterBand;
import blob.param.Parameter;

/** A curve of peaking bands (frequency, gain, Q), local values. */
public final class EqCurve {
	public final DefaultProcessing processing;
	private final FilterBand[] bands;

	public EqCurve(int count, DefaultProcessing processing) {
		this.processing = processing;
		bands = new FilterBand[count];
		for (int i = 0; i < count; i++) {
			// Places each band at the middle of an equal slice of the filter scale; with 4 bands
			// the positions are 0.125, 0.375, 0.625 and 0.875.
			float frequency = processing.filterScale.valueAt((i + 0.5f) / count);
			bands[i] = new FilterBand(new Parameter<>(null, Float.class, frequency), new Parameter<>(null, Float.class, 0f), new Parameter<>(null, Float.class, 1f));
		}
	}

	public FilterBand[] getBands() {
		return bands;
	}

	/** The curve's gain (dB) at each point of the spectrum. */
	public float[] responseAt(Spectrum spectrum) {
		float[] result = new float[spectrum.points.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = responseAt(spectrum.points[i].frequency);
		}
		return result;
	}

	public float responseAt(float frequency) {
		float sum = 0f;
		for (FilterBand band : bands) {
			sum += processing.response(frequency, band.frequency().getValue(), band.gain().getValue(), band.q().getValue());
		}
		return sum;
	}
}
