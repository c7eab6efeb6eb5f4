/*
 * Route handler with no insert types and no channel strip. Its only action is turning commands
 * into mixer-route messages, built by the controller and sent on the "dsp" channel.
 */
package blob.router;

import blob.app.AppContext;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.handler.MixerRouteHandlerBase;
import blob.insert.InsertType;
import blob.message.BusMessage;

public final class MixerRouteHandler extends MixerRouteHandlerBase {
    private final AppContext app;

    public MixerRouteHandler(UsbStatusMonitor monitor, AppContext context) {
        super(monitor);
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

    /**
     * The payload is whatever controller.mixerRoute builds for the mode.
     */
    private void sendMode(int mode) {
        SignalBus bus = app.getBus();
        BusMessage message;
        (message = new BusMessage()).payload = this.app.controller.mixerRoute(mode);
        bus.send("dsp", message);
    }

    /**
     * Command 0 sends mode 1 and command 2 sends mode 3; every other command is ignored.
     */
    @Override
    public final void onCommand(int command) {
        switch (command) {
            case 0:
                sendMode(1);
                return;
            case 2:
                sendMode(3);
                return;
            default:
                return;
        }
    }
}
