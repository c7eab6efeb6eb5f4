/*
 * Builds a control strip holding one LevelControl for the track's routes, titled with the text of
 * the other strip's label.
 */
package blob.gain2;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.strip.ControlStrip;

public final class LevelStrip extends ControlStrip {


    public LevelStrip(ChannelStrip track, ChannelStrip strip, int channelIndex, ChannelSet<?> channels) {
        super(strip.getLabel().getText());
        addControl(new LevelControl(track, channelIndex, channels));
    }
}
