package blob.device;

import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.console.ConsoleModel;
import blob.mixer.ChannelSet;

/** A console as a routing layout builds on it: its bus, its strips and its model. */
public class Device extends ChannelSet<Object> {
    public final ConsoleModel model;
    private final SignalBus bus;

    public Device(SignalBus bus, ChannelStrip[] strips, ConsoleModel model) {
        this.bus = bus;
        this.strips = strips;
        this.model = model;
    }

    @Override
    public SignalBus getBus() {
        return this.bus;
    }
}
