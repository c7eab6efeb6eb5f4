package blob.handler;

import blob.channel.ChannelStrip;
import blob.insert.InsertType;
import blob.mixer.ChannelSet;
import blob.router.MixerRouteHandler;
import blob.router.UsbStatusMonitor;

/** A route handler for channel routes that works beside the mixer's route handler. */
public abstract class ChannelRouteHandlerBase extends RouteHandlerBase {
    protected ChannelRouteHandlerBase(MixerRouteHandler mixer, UsbStatusMonitor monitor) {
        super(monitor);
    }

    public abstract InsertType[] getInsertTypes();

    public abstract ChannelStrip stripFor(ChannelSet<?> channels);
}
