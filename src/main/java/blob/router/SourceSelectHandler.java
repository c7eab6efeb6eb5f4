package blob.router;

import blob.app.AppContext;
import blob.bus.SignalBus;
import blob.entry.RouteEntry;
import blob.handler.RouteHandlerBase;
import blob.message.BusMessage;

public final class SourceSelectHandler extends RouteHandlerBase {
    private final AppContext app;

    public SourceSelectHandler(UsbStatusMonitor b1, AppContext f1) {
        super(b1);
        app = f1;
    }

    private void sendSource(int i1) {
        SignalBus bus = app.getBus();
        if (state.get().intValue() == 3 || i1 == 3) {
            BusMessage message;
            (message = new BusMessage()).payload = this.app.controller.altRouteFor(i1);
            bus.send("dsp", message);
            return;
        }
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.routeFor(i1);
        bus.send("dsp", message);
    }

    @Override
    public final void selectRoute(int i1) {
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.sourceRoute(i1);
        bus.send("dsp", message);
    }

    @Override
    public final void selectEntry(int i1) {
        RouteEntry entry;
        entry = this.routes.get(i1);
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.busRoute(entry.index);
        bus.send("dsp", message);
    }

    @Override
    public final void onCommand(int i1) {
        switch (i1) {
            case 0:
                sendSource(1);
                break;
            case 1:
                sendSource(2);
                break;
            case 2:
                sendSource(3);
                break;
            case 5:
                sendSource(0);
                break;
            case 6:
                sendSource(4);
                break;
        }
    }
}
