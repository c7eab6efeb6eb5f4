package blob.util;

/** Level arithmetic in dB. */
public final class LevelMath {
	private LevelMath() {
	}

	/** The mean of the levels. */
	public static float average(float[] levels) {
		float sum = 0f;
		for (float level : levels) {
			sum += level;
		}
		return levels.length == 0 ? 0f : sum / levels.length;
	}
}
