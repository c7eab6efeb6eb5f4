package blob.palette;

import blob.mixer4.ChannelColor;
import blob.mixer4.ChannelLayout;

import java.util.List;

/** A colour-slot layout whose slot sets are made per mixer type. */
public abstract class Palette extends ChannelLayout {
    public abstract List<ChannelColor> createChannels(int mixerType);

    @Override
    public List<ChannelColor> getSlots(int mixerType) {
        return createChannels(mixerType);
    }
}
