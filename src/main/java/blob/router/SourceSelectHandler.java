/*
 * Turns source commands, route selections and entry selections into controller-built messages on
 * the "dsp" channel. The choice of builder for sources depends on the inherited state value.
 */
package blob.router;

import blob.app.AppContext;
import blob.bus.SignalBus;
import blob.entry.RouteEntry;
import blob.handler.RouteHandlerBase;
import blob.message.BusMessage;

public final class SourceSelectHandler extends RouteHandlerBase {
    private final AppContext app;

    public SourceSelectHandler(UsbStatusMonitor monitor, AppContext context) {
        super(monitor);
        app = context;
    }

    /**
     * Uses altRouteFor when the inherited state is currently 3 or the requested source is 3;
     * otherwise it uses routeFor.
     */
    private void sendSource(int source) {
        SignalBus bus = app.getBus();
        if (state.get().intValue() == 3 || source == 3) {
            BusMessage message;
            (message = new BusMessage()).payload = this.app.controller.altRouteFor(source);
            bus.send("dsp", message);
            return;
        }
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.routeFor(source);
        bus.send("dsp", message);
    }

    @Override
    public final void selectRoute(int index) {
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.sourceRoute(index);
        bus.send("dsp", message);
    }

    /**
     * Only the entry's index goes into the message.
     */
    @Override
    public final void selectEntry(int index) {
        RouteEntry entry;
        entry = this.routes.get(index);
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.busRoute(entry.index);
        bus.send("dsp", message);
    }

    /**
     * Command 0 sends source 1, 1 sends 2, 2 sends 3, 5 sends 0 and 6 sends 4; other commands are
     * ignored.
     */
    @Override
    public final void onCommand(int command) {
        switch (command) {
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
