package blob.mixer;

import blob.bus.Bus;
import blob.bus.SignalBus;
import blob.bus.StripDevices;
import blob.channel.ChannelStrip;
import blob.choice.Choice;
import blob.layer.LayerFactory;
import blob.routing4.ChannelBase;
import blob.routing4.ChannelList;
import blob.source.Source;
import blob.devices.DeviceType;
import blob.feed.ValueFeed;
import blob.inputs.InputSet;
import blob.inserts.InsertBank;
import blob.login.Authenticator;
import blob.login.UserList;
import blob.mixer4.MixerModel;
import blob.observable.ObservableValue;
import blob.quickchannel.QuickChannel;
import blob.rack.EffectRack;
import blob.rack.RackSet;
import blob.routing4.Channel;
import blob.timeline.Timeline;
import blob.transport.Transport;
import blob.values.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connected console's model: its signal bus, the users that may log in to it, its strips,
 * channel types, FX rack and routing.
 */
public abstract class ChannelSet<T> {
    public UserList users = new UserList();
    public Authenticator authenticator;
    public ChannelStrip[] strips = new ChannelStrip[0];
    /** The strips, to iterate. */
    /** The console's FX rack, when it has one. */
    public blob.slots.FxRack fxRack;
    /** The strips that pass the test. */
    public final List<ChannelStrip> filter(java.util.function.Predicate<ChannelStrip> test) {
        // A new list on each call; the strips array is left as it is.
        return java.util.Arrays.stream(this.strips).filter(test).collect(java.util.stream.Collectors.toList());
    }

    /** The console's input sockets, when it has them. */
    public InputSet inputs;
    /** The console's insert channels and points, when it has them. */
    public InsertBank insertBank;
    /** The input strips' QuickChannels, when the console has them. */
    public QuickChannel[] quickChannels = new QuickChannel[0];
    /** The channel states of the console's last mixer-state block, when it has sent one. */
    public blob.mixstate.ChannelBank mixState;
    public MixerConfig layout = new MixerConfig();
    public RackSet racks = new RackSet();
    /** The FX return strips, and the FX slots' source choices. */
    public blob.sources.SourceRow sendsRow;
    public blob.sources.SourceRow sourceRow;
    /** The FX rack's slots, when the console routes into them. */
    public EffectRack effectRack;
    protected Timeline timeline;
    /** The strips' routes that sends also drive, and each strip's sends. */
    public final List<Bus> buses = new ArrayList<>();
    public final List<StripDevices> stripDevices = new ArrayList<>();
    /** True while the selected PAFL bus is not additive: one source at a time. */
    public final ObservableValue<Boolean> exclusivePafl = Values.of(false);
    /** The channel layout of the model, when its family has one. */
    public MixerModel mixerModel;
    /** The console's media players (its USB player), when it has them. */
    public Transport[] transports = new Transport[0];
    /** The console's RTA, when it has one; the scales that its analysis uses; what the Auto-EQ works with. */
    public blob.rta.RtaSource rta;
    public final blob.analysis.DefaultProcessing processing = new blob.analysis.DefaultProcessing();
    public final Project project = new Project();

    public static final class Project {
        public ChannelStrip channel;
        /**
         * The filter types in this fixed order; List.of makes the list unmodifiable.
         */
        public final List<String> filterTypes = List.of("LCut", "LShv", "PEQ", "VEQ", "HShv", "HCut");
    }

    public final Engine getEngine() {
        // A new Engine on each call; none is kept.
        return new Engine();
    }

    /** The console's DSP engine. */
    public final class Engine {
        public blob.engine.Processor getProcessor() {
            // A new Processor on each call, over whatever getBus returns then.
            return new blob.engine.Processor(getBus());
        }
    }
    /** The components that live as long as this console (scope "con"). */
    public final Components components = new Components();
    /** The console's services (protocol links, route sync) found by type. */
    public final Components services = new Components();
    /** The family's device definition, when it has one; set by the family that builds the model. */
    DeviceType deviceType;

    /** How strips are selected: one at a time unless multiSelect. */
    public final Mode mode = new Mode();

    public static final class Mode {
        public boolean multiSelect;
    }

    /** The console's strips and after them its DCA strips (from settings.dcaRange.offset); its mute groups. */
    public ChannelStrip[] channels = new ChannelStrip[0];
    public MuteGroup[] muteGroups = new MuteGroup[0];
    public final GroupRanges settings = new GroupRanges();

    public static final class MuteGroup {
        public final ObservableValue<Boolean> enabled;

        public MuteGroup(ObservableValue<Boolean> enabled) {
            this.enabled = enabled;
        }
    }

    public static final class GroupRanges {
        public final Span dcaRange = new Span();
    }

    public static final class Span {
        public int offset;
    }

    /** What the fader layers are built from: the channel spans of the strips. */
    public final Routing routing = new Routing();
    /** The strips that layers can follow, each under its channel position. */
    public Choice<Source>[] sourceChoices = new Choice[0];
    private final LayerFactory layerFactory = new LayerFactory();

    public static final class Routing {
        public ChannelList<ChannelBase> inputs = new ChannelList<>(new ArrayList<>());
    }

    /** Lays the layers' sources out from the strips and the channel types they belong to. */
    public void layLayers(Channel... types) {
        List<ChannelBase> spans = new ArrayList<>();
        for (Channel type : types) {
            // Only present types wider than zero make a span; null and zero-width types are
            // skipped.
            if (type != null && type.width > 0) {
                spans.add(new ChannelBase(type));
            }
        }
        this.routing.inputs = new ChannelList<>(spans);
        // Rebuilt on every call, replacing the earlier choices.
        this.sourceChoices = new Choice[this.strips.length];
        for (int i = 0; i < this.strips.length; i++) {
            // Each strip's input id becomes its index and its choice gets the same id, so
            // findSource(i) returns strip i.
            this.strips[i].input.id = i;
            this.sourceChoices[i] = Choice.of(this.strips[i], i);
        }
    }

    public Source findSource(int id) {
        // A linear search; null when no choice has the id, as before layLayers has run.
        for (Choice<Source> choice : this.sourceChoices) {
            if (choice.id == id) {
                return choice.getValue();
            }
        }
        return null;
    }

    public Source getBusSource() {
        // A new named source on each call.
        return new Source.Named("Bus Master");
    }

    public LayerFactory getLayerFactory() {
        return this.layerFactory;
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    /** The console's routing: its sources and destinations. */
    public Timeline getTimeline() {
        return this.timeline;
    }

    /** The strips of the channel type, in order. */
    public final List<ChannelStrip> stripsOf(Channel channel) {
        List<ChannelStrip> result = new ArrayList<>();
        for (ChannelStrip strip : this.strips) {
            // Strips without a slot are skipped, and the types are compared by identity.
            if (strip.slot != null && strip.slot.source == channel) {
                result.add(strip);
            }
        }
        return result;
    }

    /** The route of the strip with this index, or null. */
    /** Follows the socket selected in the strip's source slot (counted from 1). */
    public ValueFeed subscribe(ChannelStrip strip, int slot) {
        // The slot counts from 1: slot 1 reads config.slots[0] and inputs.get(0), so slot 0 is out
        // of range; inputs must be set, and only the first source's start is followed.
        return new ValueFeed(strip.config.slots[slot - 1].getSources()[0].getStart(), this.inputs.get(slot - 1));
    }

    public InputSet getInputs() {
        return this.inputs;
    }

    public Bus getRoute(ChannelStrip strip, int index) {
        for (Bus bus : this.buses) {
            // The first bus with this strip (compared by identity) and this index wins.
            if (bus.strip == strip && bus.index == index) {
                return bus;
            }
        }
        return null;
    }

    public abstract SignalBus getBus();

    public boolean isOffline() {
        return this.getBus().isOffline();
    }

    /** The console's components in order; some also go by a name. */
    public static final class Components extends ArrayList<Object> {
        /**
         * Named components are also in the list, so the lookups by type find them too.
         */
        private final Map<String, Object> named = new HashMap<>();

        public Object add(String name, Object component) {
            // A reused name points to the new component, while the old one stays in the list.
            this.named.put(name, component);
            this.add(component);
            return component;
        }

        public <S> S getService(Class<S> type) {
            // The first component, in the order added, that is an instance of the type wins,
            // subclasses included; null when none is.
            return this.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
        }

        public <S> S findService(Class<?> protocol, Class<S> type) {
            // The protocol class goes unused here, as in findAs: the lookup is by type alone.
            return this.getService(type);
        }

        public <S> S get(Class<S> type) {
            return this.getService(type);
        }

        public <S> S findAs(Class<?> protocol, Class<S> type) {
            return this.getService(type);
        }

        public Object get(String name) {
            return this.named.get(name);
        }
    }
}
