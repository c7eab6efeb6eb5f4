package blob.views;

import blob.channelbase.AbstractChannelController;

/** Makes the view of a channel controller. */
public interface ViewFactory<V> {
    V create(AbstractChannelController<?, ?> controller);
}
