package blob.sends;

import blob.channel.ChannelStrip;
import blob.signal.SendBus;

/** Gives a strip's sends before and after its fader. */
public interface SendsSource {
    SendBus getPreSends(ChannelStrip strip);

    SendBus getPostSends(ChannelStrip strip);
}
