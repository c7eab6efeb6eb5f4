package blob.layout;

import blob.handles.ChannelHandle;

/** The strips that feed a rack's slots: the primary range of sends, then the secondary one. */
public class ChannelLayout {
    public final ChannelHandle primaryRange = new ChannelHandle();
    public final ChannelHandle secondaryRange = new ChannelHandle();
}
