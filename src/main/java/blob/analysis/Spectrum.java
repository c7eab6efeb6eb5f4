/*
 * Holds level and frequency points stored under the JSON keys points, v and f. copy builds a new
 * array of new points, so edits to the copy leave the source unchanged.
 */
package blob.analysis;

import blob.meta.JsonKey;

/** Levels (dB) at frequencies (Hz), low to high. */
public final class Spectrum {
	@JsonKey(name = "points")
	public Point[] points = new Point[0];

	public static final class Point {
		@JsonKey(name = "v")
		public float value;
		@JsonKey(name = "f")
		public float frequency;

		Point() {
		}

		public Point(float value, float frequency) {
			this.value = value;
			this.frequency = frequency;
		}
	}

	public Spectrum copy() {
		Spectrum copy = new Spectrum();
		copy.points = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			copy.points[i] = new Point(points[i].value, points[i].frequency);
		}
		return copy;
	}
}
