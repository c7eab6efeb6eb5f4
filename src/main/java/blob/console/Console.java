package blob.console;

import blob.bus.SignalBus;
import blob.mixer.MixerModel;
import blob.channel.ChannelStrip;
import blob.mixertype.MixerType;
import blob.naming.ParamNames;
import blob.param.ParameterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import blob.routing4.Channel;

/**
 * A console of one family: its parameters, bound through its signal bus.
 */
public class Console extends MixerModel {
    public final MixerType type;
    public final ParameterFactory parameters = new ParameterFactory();
    public final Cue cue = new Cue();
    private final SignalBus bus;
    public final ParamNames paramNames = new ParamNames();
    private final Settings limits = new Settings();

    public Console(MixerType type, SignalBus bus) {
        this.type = type;
        this.bus = bus;
    }

    public Settings getSettings() {
        return this.limits;
    }

    public List<ChannelStrip> channelsOf(Channel channel) {
        return this.stripsOf(channel);
    }

    /** The console model's settings: its limits by key, such as how many local I/O ports it has ("localIo"). */
    public static final class Settings {
        public final Map<String, Integer> limits = new HashMap<>();

        public Settings getLimits() {
            return this;
        }

        public int getInt(String key, int fallback) {
            return this.limits.getOrDefault(key, fallback);
        }
    }

    @Override
    public SignalBus getBus() {
        return this.bus;
    }
}
