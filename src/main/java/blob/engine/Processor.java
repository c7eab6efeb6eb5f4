package blob.engine;

import blob.bus.SignalBus;

/** Starts and stops the console's engine functions; function n streams its meter frames under "/meters/n". */
public final class Processor {
	static final int INTERVAL = 50;
	private final SignalBus bus;

	public Processor(SignalBus bus) {
		this.bus = bus;
	}

	/** Stops what a previous screen left running. */
	public void prepare() {
		bus.meters("/meters/3", 0);
	}

	public void startFunction(int function, int[] args) {
		bus.meters("/meters/" + function, INTERVAL);
	}

	public void stopFunction(int function, int[] args) {
		bus.meters("/meters/" + function, 0);
	}
}
