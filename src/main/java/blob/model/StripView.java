package blob.model;

import blob.channels.ChannelView;

/** A strip shown from a channel view. */
public final class StripView {
    public final ChannelView<?> view;

    public StripView(ChannelView<?> view) {
        this.view = view;
    }
}
