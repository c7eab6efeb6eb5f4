/*
 * Sums RTA levels frame by frame until 50 frames are in, after which getAverage divides each sum
 * by the count. getStatus reports progress in the meantime.
 */
package blob.analysis;

import blob.rta.RtaSource;

/** Averages the next 50 RTA frames. */
public final class SampleCollector {
	public static final int SAMPLES = 50;
	private final float[] sum;
	private volatile int count;

	public SampleCollector(int bands) {
		sum = new float[bands];
	}

	/** Waits for each new frame until 50 are summed. */
	public void collect(RtaSource.Frames frames) throws InterruptedException {
		long seen = frames.count();
		while (count < SAMPLES) {
			// Waits on frames.await with the last seen count and keeps the count it returns for
			// the next wait.
			seen = frames.await(seen);
			float[] levels = frames.getLevels();
			for (int i = 0; i < Math.min(levels.length, sum.length); i++) {
				sum[i] += levels[i];
			}
			count++;
		}
	}

	public String getStatus() {
		return "Measuring " + count + "/" + SAMPLES;
	}

	public float[] getAverage() {
		float[] average = new float[sum.length];
		for (int i = 0; i < sum.length; i++) {
			average[i] = sum[i] / Math.max(1, count);
		}
		return average;
	}
}
