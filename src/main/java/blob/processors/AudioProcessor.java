package blob.processors;

import blob.engine.EngineDevice;
import blob.keys.ParamKeys;
import blob.levels.LevelSource;
import blob.observable.ObservableValue;
import blob.state.EffectState;

/** An audio processing stage: its values by key, with its input, output and makeup gains, and its level meter. */
public class AudioProcessor extends EffectState implements EngineDevice {
    public static final String INPUT = "in";
    public static final String OUTPUT = "out";
    public LevelSource meterSource;

    public final <T> ObservableValue<T> getParameter(String key) {
        return this.get(key);
    }

    public final ObservableValue<Float> getInputGain() {
        return this.get(INPUT);
    }

    public final ObservableValue<Float> getOutputGain() {
        return this.get(OUTPUT);
    }

    public final ObservableValue<Float> getMakeupGain() {
        return this.get(ParamKeys.GAIN);
    }
}
