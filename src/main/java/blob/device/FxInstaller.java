package blob.device;

import blob.console.ChannelSet;
import blob.slots.SlotBase;

/** Puts an engine's FX units among its components. */
public final class FxInstaller {
    private final ChannelSet engine;

    public FxInstaller(ChannelSet engine) {
        this.engine = engine;
    }

    public void install() {
        for (SlotBase<?> unit : this.engine.effects) {
            this.engine.components.add(unit);
        }
    }
}
