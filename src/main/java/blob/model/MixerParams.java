package blob.model;

import blob.console.ChannelSet;
import blob.routes.ParameterSet;

/** The mixer-wide parameters of a device engine. */
public final class MixerParams extends ParameterSet {
    /**
     * The engine is taken here but this constructor keeps nothing of it.
     */
    public MixerParams(ChannelSet engine) {
    }
}
