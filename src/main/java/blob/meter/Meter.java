package blob.meter;

import blob.bus.SignalBus;
import blob.param.Parameter;
import blob.scale.DbConverter;
import blob.scale.ScaleType;

/** One level meter of an FX unit: the console sends its level under a key. */
public final class Meter {
    private final Parameter<Float> level;
    /** Turns the level into dB for display, or null when it is dB already. */
    public DbConverter converter;
    public ScaleType scale;

    public Meter(SignalBus bus, String key) {
        this.level = new Parameter<>(key, Float.class, -100.0f);
        if (bus != null) {
            bus.register(this.level);
        }
    }

    /** The level in dB. */
    public float getLevel() {
        float level = this.level.getValue();
        return this.converter != null ? this.converter.toDb(level) : level;
    }

    /** How a meter shows a value. */
    public interface Format {
        String format(float value);
    }
}
