package blob.meter;

import blob.levelmeter.LevelMeter;
import blob.mixer.ChannelSet;
import blob.ui.UiContext;

/** The level meter of one side of a console's channel. */
public final class ChannelMeter extends LevelMeter {
    public ChannelMeter(UiContext context, ChannelSet<?> channels) {
        super(context);
    }
}
