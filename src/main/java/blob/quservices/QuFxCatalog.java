package blob.quservices;

import blob.device.MixerDevice;
import blob.timeline.GroupList;
import blob.timeline.Port;

/** The sources that a Qu FX slot can take for a source type. */
public interface QuFxCatalog {
    GroupList<Port> buildFxList(int sourceType, int slot, MixerDevice mixer);
}
