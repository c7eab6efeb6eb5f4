package blob.grid;

import blob.host.HostConfig;
import blob.mixer.ChannelSet;

/** The host of a chain rack (FX and DynFX slots). */
public class RackGrid extends HostConfig {
    public RackGrid(ChannelSet<?> console) {
        super(console);
    }
}
