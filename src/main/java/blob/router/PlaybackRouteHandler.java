/*
 * Playback-side route handler with no insert types and no strip. It turns route selections, entry
 * selections and commands into controller-built messages sent on the "dsp" channel.
 */
package blob.router;

import blob.app.AppContext;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.entry.RouteEntry;
import blob.handler.ChannelRouteHandlerBase;
import blob.insert.InsertType;
import blob.message.BusMessage;

public final class PlaybackRouteHandler extends ChannelRouteHandlerBase {
    private final AppContext app;

    public PlaybackRouteHandler(MixerRouteHandler mixer, UsbStatusMonitor monitor, AppContext context) {
        super(mixer, monitor);
        app = context;
    }

    @Override
    public final InsertType[] getInsertTypes() {
        return new InsertType[0];
    }

    @Override
    public final ChannelStrip stripFor(ChannelSet<?> channels) {
        return null;
    }

    @Override
    public final void selectRoute(int index) {
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.modeRoute(index);
        bus.send("dsp", message);
    }

    /**
     * Looks up the entry in the inherited routes list, so index must be valid for it. It sends the
     * entry's index and sub-index.
     */
    @Override
    public final void selectEntry(int index) {
        RouteEntry entry;
        entry = this.routes.get(index);
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.channelRoute(entry.index, entry.subIndex);
        bus.send("dsp", message);
    }

    private void sendMode(int mode) {
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.playbackRoute(mode);
        bus.send("dsp", message);
    }

    /**
     * Command 0 sends mode 1, 1 sends 2, 5 sends 0 and 6 sends 4; any other command sends nothing.
     */
    @Override
    public final void onCommand(int command) {
        switch (command) {
            case 0:
                sendMode(1);
                break;
            case 1:
                sendMode(2);
                break;
            case 5:
                sendMode(0);
                break;
            case 6:
                sendMode(4);
                break;
        }
    }
}
