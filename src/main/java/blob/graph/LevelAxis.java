package blob.graph;

import blob.scale.Scale;

/** The level axis of the graphs (-90..0 dB) and how many RTA frames a graph averages. */
public final class LevelAxis {
	public static final Scale SCALE = new Scale(-90f, 0f, false);
	int averaging = 1;

	public void setAveraging(int frames) {
		averaging = Math.max(1, frames);
	}

	public void reset() {
		averaging = 1;
	}
}
