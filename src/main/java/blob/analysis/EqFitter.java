package blob.analysis;

import blob.channel.ChannelStrip;
import blob.effects.EqCurve;
import blob.eq.FilterBand;
import blob.scale.Scale;

/** Fits EQ to a measured spectrum so that it follows the target response above the baseline gain. */
public final class EqFitter {
	static final float MAX_GAIN = 15f;
	private final Spectrum measured;
	private final float baseline;
	private final DefaultProcessing processing = new DefaultProcessing();

	public EqFitter(Spectrum measured, float baseline) {
		this.measured = measured;
		this.baseline = baseline;
	}

	private float[] correction(float[] target) {
		float[] need = new float[measured.points.length];
		for (int i = 0; i < need.length; i++) {
			need[i] = baseline + target[i] - measured.points[i].value;
		}
		return need;
	}

	private static float clamp(float gain) {
		return Math.max(-MAX_GAIN, Math.min(MAX_GAIN, gain));
	}

	/** One band per PEQ band of the strip, each placed where the remaining error is largest. */
	public ParametricFit.Result fitParametric(ChannelStrip strip, Scale frequencies, float[] target) {
		float[] need = correction(target);
		int count = strip.eq1 == null ? 0 : strip.eq1.getBands().length;
		ParametricFit.Result result = new ParametricFit.Result();
		result.bands = new ParametricFit.Band[count];
		for (int b = 0; b < count; b++) {
			int worst = 0;
			for (int i = 1; i < need.length; i++) {
				if (Math.abs(need[i]) > Math.abs(need[worst])) {
					worst = i;
				}
			}
			ParametricFit.Band band = new ParametricFit.Band();
			band.frequency = need.length == 0 ? frequencies.valueAt(0.5f) : measured.points[worst].frequency;
			band.gain = need.length == 0 ? 0f : clamp(need[worst]);
			band.q = 2f;
			for (int i = 0; i < need.length; i++) {
				need[i] -= processing.response(measured.points[i].frequency, band.frequency, band.gain, band.q);
			}
			result.bands[b] = band;
		}
		result.spectrum = measured.copy();
		for (int i = 0; i < need.length; i++) {
			for (ParametricFit.Band band : result.bands) {
				result.spectrum.points[i].value += processing.response(measured.points[i].frequency, band.frequency, band.gain, band.q);
			}
		}
		return result;
	}

	/** Each GEQ band's gain is the correction at its frequency. */
	public GraphicFit.Result fitGraphic(EqCurve geq, float[] target) {
		float[] need = correction(target);
		float[] frequencies = geq.getFrequencies();
		GraphicFit.Result result = new GraphicFit.Result();
		result.gains = new float[frequencies.length];
		for (int b = 0; b < frequencies.length; b++) {
			result.gains[b] = clamp(at(need, frequencies[b]));
		}
		result.spectrum = measured.copy();
		for (Spectrum.Point point : result.spectrum.points) {
			point.value += at(result.gains, frequencies, point.frequency);
		}
		return result;
	}

	private float at(float[] values, float frequency) {
		float[] at = new float[measured.points.length];
		for (int i = 0; i < at.length; i++) {
			at[i] = measured.points[i].frequency;
		}
		return at(values, at, frequency);
	}

	/** The value at the frequency, interpolated over log frequency. */
	static float at(float[] values, float[] frequencies, float frequency) {
		if (values.length == 0) {
			return 0f;
		}
		int i = 0;
		while (i < frequencies.length - 1 && frequencies[i + 1] < frequency) {
			i++;
		}
		if (i == frequencies.length - 1 || frequency <= frequencies[i]) {
			return values[i];
		}
		double t = Math.log(frequency / frequencies[i]) / Math.log(frequencies[i + 1] / frequencies[i]);
		return (float) (values[i] + t * (values[i + 1] - values[i]));
	}

	public void applyFit(FilterBand point, ParametricFit.Band band) {
		point.frequency().setValue(band.frequency, this);
		point.gain().setValue(band.gain, this);
		point.q().setValue(band.q, this);
	}
}
