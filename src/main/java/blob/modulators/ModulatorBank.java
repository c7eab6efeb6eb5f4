package blob.modulators;

import blob.console.ChannelSet;
import blob.meta.ModuleInfo;

/** The modulators of an engine. */
public final class ModulatorBank {
    /** The panel slot of the bank. */
    public static final int SLOT = 1;
    private final ModuleInfo info = new ModuleInfo();

    public ModulatorBank(ChannelSet engine) {
    }

    public ModuleInfo getInfo() {
        return this.info;
    }
}
