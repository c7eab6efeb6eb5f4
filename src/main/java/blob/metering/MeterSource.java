/*
 * Asks the bus for meter frames under one prefix at the given interval and listens for them. Each
 * frame's largest level becomes the peak and is also summed as linear power. Reading rmsLevel
 * averages and clears that sum, so each read covers the frames since the previous one.
 */
package blob.metering;

import blob.bus.SignalBus;

/** A strip's levels from the console's meter frames under a prefix: the peak in dB, and the mean power since it was last read. */
public final class MeterSource implements SignalBus.MeterListener {
    private final String prefix;
    private volatile float peak = -120.0F;
    private double power;
    private int frames;
    public final LevelSource peakLevel = new LevelSource(() -> peak, null);
    /**
     * Converts mean power back to dB with a floor of 1e-12, so silence reads -120 dB. Frames at
     * -10 and -20 dB average 0.055, which reads about -12.6 dB.
     */
    public final LevelSource rmsLevel = new LevelSource(this::meanPower, value -> (float) (10.0 * Math.log10(Math.max(value, 1e-12))));

    public MeterSource(SignalBus bus, String prefix, int intervalMs) {
        this.prefix = prefix;
        bus.register(this);
        bus.meters(prefix, intervalMs);
    }

    @Override
    public synchronized void onMeters(String prefix, float[] levels) {
        if (!prefix.equals(this.prefix) || levels.length == 0) {
            return;
        }
        float max = levels[0];
        for (float level : levels) {
            max = Math.max(max, level);
        }
        peak = max;
        power += Math.pow(10.0, max / 10.0);
        frames++;
    }

    private synchronized float meanPower() {
        // With no frames since the last read, the current peak is used in place of an average.
        float mean = frames == 0 ? (float) Math.pow(10.0, peak / 10.0) : (float) (power / frames);
        power = 0;
        frames = 0;
        return mean;
    }
}
