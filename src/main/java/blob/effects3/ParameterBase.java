/*
 * Base for rack modules that keeps a channel index apart from the module index and exposes a
 * public display name.
 */
package blob.effects3;

import blob.effects.EffectModule;
import blob.observable.ObservableValue;

public abstract class ParameterBase extends EffectModule {
    public ObservableValue<String> displayName;

    private final int channelIndex;

    public ParameterBase(EffectsRack rack, int index, int channelIndex) {
        super(rack, index);
        this.channelIndex = channelIndex;
    }

    @Override
    public final int getChannelIndex() {
        return channelIndex;
    }
}
