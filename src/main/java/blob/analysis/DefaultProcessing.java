package blob.analysis;

import blob.scale.Scale;

/** The frequency scales of the RTA bands (20 Hz..20 kHz) and of the EQ filters. */
public class DefaultProcessing {
	public final Scale rtaScale = new Scale(20f, 20000f, true);
	public final Scale filterScale = new Scale(20f, 20000f, true);

	/** A peaking filter's gain (dB) at the frequency. */
	public float response(float frequency, float center, float gain, float q) {
		float ratio = frequency / center - center / frequency;
		return gain / (1f + q * q * ratio * ratio);
	}
}
