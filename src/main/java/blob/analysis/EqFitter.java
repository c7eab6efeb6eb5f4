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

	/** The Q values that a fitted band may take, from broad to narrow. */
	private static final float[] QS = {0.2f, 0.3f, 0.5f, 0.7f, 1f, 1.4f, 2f, 3f, 4f};

	/**
	 * One band per PEQ band of the strip, fitted by least squares: each band in turn takes the centre (on a sixth-octave grid),
	 * Q and gain that leave the least squared error against what the others leave over, for a few rounds.
	 */
	public ParametricFit.Result fitParametric(ChannelStrip strip, Scale frequencies, float[] target) {
		float[] need = correction(target);
		int count = strip.eq1 == null ? 0 : strip.eq1.getBands().length;
		ParametricFit.Result result = new ParametricFit.Result();
		result.bands = new ParametricFit.Band[count];
		for (int b = 0; b < count; b++) {
			result.bands[b] = new ParametricFit.Band();
			result.bands[b].frequency = frequencies.valueAt(0.5f);
			result.bands[b].q = 2f;
		}
		for (int round = 0; round < 5 && need.length > 0; round++) {
			for (ParametricFit.Band band : result.bands) {
				for (int i = 0; i < need.length; i++) {
					need[i] += processing.response(measured.points[i].frequency, band.frequency, band.gain, band.q);
				}
				float best = Float.MAX_VALUE;
				for (int step = 0; step <= 60; step++) {
					float center = frequencies.valueAt(step / 60f);
					for (float q : QS) {
						float along = 0f;
						float power = 0f;
						for (int i = 0; i < need.length; i++) {
							float shape = processing.response(measured.points[i].frequency, center, 1f, q);
							along += need[i] * shape;
							power += shape * shape;
						}
						float gain = clamp(along / power);
						float error = gain * gain * power - 2f * gain * along;
						if (error < best) {
							best = error;
							band.frequency = center;
							band.gain = gain;
							band.q = q;
						}
					}
				}
				for (int i = 0; i < need.length; i++) {
					need[i] -= processing.response(measured.points[i].frequency, band.frequency, band.gain, band.q);
				}
			}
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
