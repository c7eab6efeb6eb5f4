/*
 * Applies A-weighting to a spectrum in place when built with type 1; any other type gives a
 * smoother that leaves the spectrum unchanged.
 */
package blob.smoothing;

import blob.analysis.Spectrum;

/** Weights a spectrum: 1 A-weighted, 0 flat. */
public final class Smoother {
	private final boolean aWeighted;

	private Smoother(boolean aWeighted) {
		this.aWeighted = aWeighted;
	}

	public static Smoother forType(int type) {
		return new Smoother(type == 1);
	}

	public void apply(Spectrum spectrum) {
		if (!aWeighted) {
			return;
		}
		for (Spectrum.Point point : spectrum.points) {
			// Adds the weighting, in decibels, to each point's value.
			point.value += aWeight(point.frequency);
		}
	}

	/** IEC 61672 A-weighting (dB). */
	static float aWeight(float f) {
		double f2 = (double) f * f;
		double ra = 12194.0 * 12194.0 * f2 * f2 / ((f2 + 20.6 * 20.6) * Math.sqrt((f2 + 107.7 * 107.7) * (f2 + 737.9 * 737.9)) * (f2 + 12194.0 * 12194.0));
		// The +2 dB offset makes the curve about 0 dB at 1 kHz.
		return (float) (20.0 * Math.log10(ra) + 2.0);
	}
}
