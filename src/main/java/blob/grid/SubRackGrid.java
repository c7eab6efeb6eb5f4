package blob.grid;

import blob.mixer.ChannelSet;

/** The host of a chain rack that also has Ultra FX slots. */
public class SubRackGrid extends RackGrid {
    public SubRackGrid(ChannelSet<?> console) {
        super(console);
    }
}
