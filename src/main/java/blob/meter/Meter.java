package blob.meter;

import blob.bus.SignalBus;
import blob.param.Parameter;
import blob.scale.DbConverter;
import blob.scale.ScaleType;

/** One level meter: a console value under a key (an FX unit's meter), or one place of the console's meter frames under a prefix. */
public class Meter implements SignalBus.MeterListener {
    private final Parameter<Float> value;
    public final String prefix;
    public final int index;
    /** The latest level of the meter frames. */
    public volatile float level;
    /** Turns the level into dB for display, or null when it is dB already. */
    public DbConverter converter;
    public ScaleType scale;
    /** Added to the level before it is shown. */
    public float offset;

    public Meter(SignalBus bus, String key) {
        this.value = new Parameter<>(key, Float.class, -100.0f);
        this.prefix = null;
        this.index = 0;
        if (bus != null) {
            bus.register(this.value);
        }
    }

    public Meter(String prefix, int index) {
        this.value = null;
        this.prefix = prefix;
        this.index = index;
    }

    /** The level in dB. */
    public float getLevel() {
        float level = this.value != null ? this.value.getValue() : this.level;
        return (this.converter != null ? this.converter.toDb(level) : level) + this.offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void onMeters(String prefix, float[] levels) {
        if (prefix.equals(this.prefix) && this.index < levels.length) {
            this.level = levels[this.index];
        }
    }

    /** How a meter shows a value. */
    public interface Format {
        String format(float value);
    }
}
