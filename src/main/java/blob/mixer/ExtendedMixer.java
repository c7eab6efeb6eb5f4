/*
 * Wraps a Console as a Mixer, taking its bus and strips at construction. Prefs makes float values
 * under a given path with a range attached.
 */
package blob.mixer;

import blob.bus.SignalBus;
import blob.console.Console;
import blob.param.Parameter;
import blob.range.Range;

/** A console's model with its preferences (console values under "/-prefs"). */
public class ExtendedMixer extends Mixer<Object> {
    public final Prefs prefs = new Prefs();
    private final SignalBus bus;

    public ExtendedMixer(Console console) {
        this.bus = console.getBus();
        // This model's channels are the console's own strip set, not a copy.
        this.channels = console.strips;
    }

    @Override
    public SignalBus getBus() {
        return this.bus;
    }

    /** Makes preference values. */
    public static final class Prefs {
        public Parameter<Float> addFloat(String path, float initial, Range range) {
            Parameter<Float> parameter = new Parameter<>(path, Float.class, initial);
            // The range is attached as the parameter's spec before the caller receives the
            // parameter.
            parameter.spec = range;
            return parameter;
        }
    }
}
