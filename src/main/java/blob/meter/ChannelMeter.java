package blob.meter;

import blob.levelmeter.LevelMeter;
import blob.mixer.ChannelSet;
import blob.ui.UiContext;

/** The level meter of one side of a console's channel. */
public final class ChannelMeter extends LevelMeter {
    /** The console whose channel the meter shows. */
    public ChannelSet<?> channels;

    public ChannelMeter(UiContext context, ChannelSet<?> channels) {
        super(context);
        this.channels = channels;
    }

    public ChannelMeter(UiContext context) {
        this(context, null);
    }

    public void bind(ChannelSet<?> channels) {
        this.channels = channels;
    }
}
