package blob.rta;

import blob.bus.SignalBus;
import blob.observable.ObservableValue;

/** The console's RTA: the frames of its 100 bands (engine function 3) and its source. */
public final class RtaSource implements SignalBus.MeterListener {
	public final Frames analyzer = new Frames();
	public final ObservableValue<Integer> input;

	public RtaSource(ObservableValue<Integer> input) {
		this.input = input;
	}

	@Override
	public void onMeters(String prefix, float[] levels) {
		if (prefix.equals("/meters/3")) {
			analyzer.receive(levels);
		}
	}

	/** The latest frame and how many have come. */
	public static final class Frames {
		private float[] levels = new float[100];
		private long count;

		public synchronized float[] getLevels() {
			return levels;
		}

		synchronized void receive(float[] frame) {
			levels = frame;
			count++;
			notifyAll();
		}

		public synchronized long count() {
			return count;
		}

		/** Waits for a frame after the seen count; returns the new count. */
		public synchronized long await(long seen) throws InterruptedException {
			while (count == seen) {
				wait();
			}
			return count;
		}
	}
}
