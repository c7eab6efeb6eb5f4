package blob.handler;

import blob.channel.ChannelStrip;
import blob.insert.InsertType;
import blob.mixer.ChannelSet;
import blob.router.UsbStatusMonitor;

/** Turns USB commands into routes of the mixer as a whole. */
public abstract class MixerRouteHandlerBase {
    protected MixerRouteHandlerBase(UsbStatusMonitor monitor) {
    }

    public abstract InsertType[] getInsertTypes();

    public abstract ChannelStrip stripFor(ChannelSet<?> channels);

    public abstract void onCommand(int command);
}
