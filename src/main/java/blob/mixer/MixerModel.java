package blob.mixer;

import java.util.ArrayList;
import java.util.List;

/** A console model that a family's routing builds on. */
public abstract class MixerModel extends blob.device.ChannelSet<Object> {
    /** The ports of the remote racks (dSnake) that the console has found. */
    public final List<Object> remotePorts = new ArrayList<>();
}
