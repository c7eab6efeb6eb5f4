package blob.effects3;

import blob.effects.EffectModule;
import blob.observable.ObservableValue;

public abstract class ParameterBase extends EffectModule {
    public ObservableValue<String> displayName;

    private final int channelIndex;

    public ParameterBase(EffectsRack effectsRack, int paramIdx, int chIdx) {
        super(effectsRack, paramIdx);
        channelIndex = chIdx;
    }

    @Override
    public final int getChannelIndex() {
        return channelIndex;
    }
}
