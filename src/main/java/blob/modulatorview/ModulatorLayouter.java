/*
 * Gives each layouter one ModuleInfo made at construction; the engine and model passed in are not
 * stored.
 */
package blob.modulatorview;

import blob.console.ChannelSet;
import blob.meta.ModuleInfo;

/** Lays out an engine's modulators. */
public final class ModulatorLayouter {
    private final ModuleInfo info = new ModuleInfo();

    public ModulatorLayouter(ChannelSet engine, Object model) {
    }

    public ModuleInfo getInfo() {
        return this.info;
    }
}
