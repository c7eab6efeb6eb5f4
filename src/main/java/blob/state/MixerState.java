package blob.state;

import blob.bus.SignalBus;
import blob.console.ConsoleModel;
import blob.device.DeviceSession;
import blob.mixer.ChannelSet;
import blob.mixer4.MixerModel;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.routing4.Channel;

/** A console whose channel controllers bind their sections through its signal bus. */
public final class MixerState extends ChannelSet<Object> {
    public final MixerModel model;
    public final Flags flags = new Flags();
    /** The dLive-style channel model, when the console has one. */
    public ConsoleModel consoleModel;
    /** The FX racks (list 0), Ultra FX units (1) and rings (2), when the console has them. */
    public DeviceSession.RoutingTable routeTable;
    private final SignalBus bus;

    public MixerState(SignalBus bus, MixerModel model) {
        this.bus = bus;
        this.model = model;
    }

    @Override
    public SignalBus getBus() {
        return this.bus;
    }

    /** The console's path of a channel's parameter: under the channel's first strip. */
    public String pathOf(Channel channel, String key) {
        return "ch/" + channel.start + "/" + key;
    }

    /** The console's switches that are not a channel's. */
    public final class Flags {
        public ObservableValue<Boolean> bind(String key, boolean initial) {
            return new Parameter<>(key, Boolean.class, initial);
        }
    }
}
