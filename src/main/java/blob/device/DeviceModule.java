package blob.device;

import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.param.ParameterFactory;

/** A strip's module on a console: the strip, the keys of the module's values, and the console's parameters and bus. */
public final class DeviceModule {
    public final ChannelStrip strip;
    public final Keys keys;
    public final ParameterFactory parameters;
    public final SignalBus bus;

    public DeviceModule(ChannelStrip strip, String prefix, ParameterFactory parameters, SignalBus bus) {
        this.strip = strip;
        this.keys = new Keys(prefix);
        this.parameters = parameters;
        this.bus = bus;
    }

    /** The console paths of the module's values under the strip's prefix. */
    public static final class Keys {
        private final String prefix;

        Keys(String prefix) {
            this.prefix = prefix;
        }

        public String modeKey() {
            return this.prefix + "QC/Mode";
        }

        public String knobKey(int knob) {
            return this.prefix + "QC/Knob/" + knob;
        }
    }
}
