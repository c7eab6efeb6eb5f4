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

    public PlaybackRouteHandler(MixerRouteHandler d1, UsbStatusMonitor b1, AppContext f1) {
        super(d1, b1);
        app = f1;
    }

    @Override
    public final InsertType[] getInsertTypes() {
        return new InsertType[0];
    }

    @Override
    public final ChannelStrip stripFor(ChannelSet<?> rootEditor) {
        return null;
    }

    @Override
    public final void selectRoute(int i1) {
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.modeRoute(i1);
        bus.send("dsp", message);
    }

    @Override
    public final void selectEntry(int i1) {
        RouteEntry entry;
        entry = this.routes.get(i1);
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.channelRoute(entry.index, entry.subIndex);
        bus.send("dsp", message);
    }

    private void sendMode(int i1) {
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.playbackRoute(i1);
        bus.send("dsp", message);
    }

    @Override
    public final void onCommand(int i1) {
        switch (i1) {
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
