package blob.gain2;

import blob.channel.ChannelStrip;
import blob.mapping.ChannelSet;
import blob.strip.ControlStrip;

public final class LevelStrip extends ControlStrip {


    public LevelStrip(ChannelStrip track, ChannelStrip strip, int channelIndex, ChannelSet<?> mapper) {
        super(strip.info.label);
        addControl(new LevelControl(track, channelIndex, mapper));
    }
}
