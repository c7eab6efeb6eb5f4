package blob.analysis;

/** The graphic EQ gains that bring a spectrum to its target. */
public final class GraphicFit {
	public static final class Result {
		public float[] gains;
		public Spectrum spectrum;
	}
}
