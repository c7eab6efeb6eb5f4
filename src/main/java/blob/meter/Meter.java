package blob.meter;

import blob.bus.SignalBus;

/** One level of the console's meter frames: the latest value at its place under a prefix. */
public class Meter implements SignalBus.MeterListener {
    public final String prefix;
    public final int index;
    public volatile float level;

    public Meter(String prefix, int index) {
        this.prefix = prefix;
        this.index = index;
    }

    @Override
    public void onMeters(String prefix, float[] levels) {
        if (prefix.equals(this.prefix) && this.index < levels.length) {
            this.level = levels[this.index];
        }
    }
}
