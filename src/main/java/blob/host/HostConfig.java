package blob.host;

import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.format.ValueFormat;
import blob.mixer.ChannelSet;
import blob.param.Parameter;
import blob.params.DeviceParam;
import blob.value.ValueSpec;

/** What an FX rack's slots reach their console through: bus, services, value factory, formats, strips and channel layout. */
public class HostConfig {
    private final SignalBus bus;
    /** The console's services (the rack's registry, the FX type sender) found by type. */
    public final ChannelSet.Components services;
    public final ValueFactory valueFactory;
    public final Formats formats = new Formats();
    public ChannelStrip[] strips = new ChannelStrip[0];
    /** The console's channel ranges (a layout.ChannelLayout). */
    public Object layout;
    /** The channel type of the Ultra FX strips (a strips.StripModel), as the slots read it. */
    public Object model;
    public Object routing;

    public HostConfig(ChannelSet<?> console) {
        this.bus = console.getBus();
        this.services = console.services;
        this.strips = console.strips;
        this.valueFactory = new ValueFactory(this.bus);
    }

    public SignalBus getBus() {
        return this.bus;
    }

    public boolean isOffline() {
        return this.bus.isOffline();
    }

    /** Makes console values under addresses; the caller registers them on the bus. */
    public static final class ValueFactory {
        private final SignalBus bus;

        ValueFactory(SignalBus bus) {
            this.bus = bus;
        }

        public Parameter<Integer> createValue(String address, int initial) {
            return new Parameter<>(address, Integer.class, initial);
        }

        /** A float value; a format that is a value spec (a range) tells how it shows. */
        public DeviceParam createFloat(String address, float initial, Object format) {
            DeviceParam value = new DeviceParam(this.bus, address, initial);
            if (format instanceof ValueSpec) {
                value.spec = (ValueSpec) format;
            }
            return value;
        }
    }

    /** How values show as text. */
    public static final class Formats {
        public final ValueFormat standard = String::valueOf;

        public ValueFormat byName(String name) {
            return this.standard;
        }
    }
}
