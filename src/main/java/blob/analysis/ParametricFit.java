package blob.analysis;

/** The peaking bands that bring a spectrum to its target. */
public final class ParametricFit {
	public static final class Band {
		public float frequency;
		public float gain;
		public float q;
	}

	public static final class Result {
		public Band[] bands;
		public Spectrum spectrum;
	}
}
