/*
 * Builds the settings and meters of a channel processor as console parameters whose keys join the
 * prefix and a key, and registers each one on the console bus as it is made. The constructor makes
 * only the input meter. Subclass constructors fill enabled, attack, release and level through
 * floatOf, boolOf and intOf, so an accessor returns null for any of these that a subclass leaves
 * unset.
 */
package blob.processors;

import blob.console.Console;
import blob.levels.LevelSource;
import blob.model.Model;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.processing.Processor;

/** A processor of a channel whose values and levels are console values under a key prefix. */
public abstract class ProcessorBase implements Processor, Model {
    private final Console console;
    private final String prefix;
    protected ObservableValue<Boolean> enabled;
    protected ObservableValue<Float> attack;
    protected ObservableValue<Float> release;
    protected ObservableValue<Float> level;
    /** The level into the processor (dB). */
    public final LevelSource inputLevel;

    protected ProcessorBase(Console console, String prefix) {
        this.console = console;
        this.prefix = prefix;
        // levelOf reaches console and prefix through floatOf, so both must be assigned before this
        // call.
        this.inputLevel = this.levelOf("In");
    }

    public final ObservableValue<Boolean> enabled() {
        return this.enabled;
    }

    public final ObservableValue<Float> attack() {
        return this.attack;
    }

    public final ObservableValue<Float> release() {
        return this.release;
    }

    public final ObservableValue<Float> level() {
        return this.level;
    }

    protected final ObservableValue<Float> floatOf(String key, float initial) {
        return this.register(this.console.parameters.createFloat(this.prefix + key, initial));
    }

    protected final ObservableValue<Boolean> boolOf(String key) {
        return this.register(this.console.parameters.createBool(this.prefix + key, false));
    }

    protected final ObservableValue<Integer> intOf(String key) {
        return this.register(this.console.parameters.createInt(this.prefix + key, 0));
    }

    /** A level that the console sends under the key. */
    protected final LevelSource levelOf(String key) {
        // Meters sit under "Meter/": with prefix P and key "In" the parameter key is P +
        // "Meter/In", starting at -60.
        ObservableValue<Float> level = this.floatOf("Meter/" + key, -60.0f);
        // The source reads the parameter's current value on every call, so it follows later
        // updates.
        return level::getValue;
    }

    /**
     * Returns the same parameter, so the factory methods can create and register it in one
     * expression.
     */
    private <T> Parameter<T> register(Parameter<T> value) {
        this.console.getBus().register(value);
        return value;
    }
}
