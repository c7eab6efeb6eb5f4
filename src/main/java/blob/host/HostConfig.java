package blob.host;

import blob.channel.ChannelStrip;

/** What an FX rack's slots reach their console through: its strips and channel layout. */
public class HostConfig {
    public ChannelStrip[] strips = new ChannelStrip[0];
    /** The console's channel ranges (a layout.ChannelLayout). */
    public Object layout;
}
