package blob.keystate;

import blob.effects.EffectModel;
import blob.observable.ObservableValue;

/** A side-chain key filter: its mode (1 low-pass, else high-pass), resonance and slope. */
public final class KeyFilterState implements EffectModel {
    public final ObservableValue<Integer> mode;
    public final ObservableValue<Float> resonance;
    private final ObservableValue<Float> slope;

    public KeyFilterState(ObservableValue<Integer> mode, ObservableValue<Float> resonance, ObservableValue<Float> slope) {
        this.mode = mode;
        this.resonance = resonance;
        this.slope = slope;
    }

    /** The slope, in dB per octave, stepped by its scale. */
    public ObservableValue<Float> getFilterState() {
        return this.slope;
    }

    @Override
    public ObservableValue<Integer> getModeParam() {
        return this.mode;
    }
}
