package blob.desk;

import blob.address.AddressMap;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.console.Console;
import blob.fx.EffectSet;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.routing4.Channel;

import java.util.List;

/** A Yamaha-like desk as its patch sees it: its ports, strips, signals by path and effect racks (FX, PEQ, premium A-D). */
public final class Desk extends ChannelSet<Object> {
    public final AddressMap addressMap = new AddressMap();
    public final Signals signals = new Signals();
    public final EffectSet effects = new EffectSet().add(0, "FX", 8).add(1, "PEQ", 32).add(3, "Premium A", 8).add(4, "Premium B", 8)
            .add(5, "Premium C", 8).add(6, "Premium D", 8);
    public final Settings settings = new Settings();
    private final Console console;

    public Desk(Console console) {
        this.console = console;
        this.strips = console.strips;
        this.layout = console.layout;
        this.settings.mix = console.layout.mixes;
        this.settings.matrix = console.layout.matrices;
        this.settings.main = console.layout.mains;
        this.settings.directOut = console.layout.channels;
    }

    @Override
    public SignalBus getBus() {
        return this.console.getBus();
    }

    public List<ChannelStrip> channelsOf(Channel channel) {
        return this.stripsOf(channel);
    }

    /** The desk's integer values by path. */
    public final class Signals {
        public ObservableValue<Integer> signal(String path, int initial) {
            return Desk.this.console.parameters.createInt(path, initial);
        }
    }

    /** How many ports of each kind the desk has, and its channel types. */
    public static final class Settings {
        public int omniCount = 8;
        public int aesCount = 2;
        public int usbCount = 16;
        public int pyCount = 16;
        public int omniChannels = 8;
        public Channel mix;
        public Channel matrix;
        public Channel main;
        public Channel directOut;
    }
}
