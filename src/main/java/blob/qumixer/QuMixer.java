/*
 * Builds the Qu console model in its constructor. It binds the input channel parameters through
 * the Qu link and gives each channel addressed DCA and mute group membership. It then makes a
 * strip per layout channel and sets the routing targets, the FX routing bank, the source routing
 * model, the multiplexer service and each channel's send devices. Callers read channel parameters
 * by channel index and key through parameter and parameters, and look up services by class.
 * Parameter maps follow the input channel order and the key order of the preset definitions.
 */
package blob.qumixer;

import blob.bus.SignalBus;
import blob.bus.StripDevices;
import blob.effects4.GroupSettings;
import blob.effects4.SettingsBuilder;
import blob.mixer.Device;
import blob.any.Context;
import blob.channel.ChannelStrip;
import blob.channel.Slot;
import blob.device.MixerDevice;
import blob.effects4.InsertEffect;
import blob.qu5.SignalSourceMultiplexer;
import blob.qu5.SourceRoutingModel;
import blob.qufx.RoutingBank;
import blob.routing.SourceSlot;
import blob.routing4.Channel;
import blob.signal.SendBus;
import blob.timeline.ConfigurablePort;
import blob.timeline.Source;
import blob.param.Parameter;
import blob.quparams.PresetParams;
import blob.qulayout.QuLayout;
import blob.quprotocol.QuAddressMap;
import blob.quprotocol.QuProtocolEngine;
import blob.qusends.GridBuilder;
import blob.sections.SectionGroup;
import blob.stripdef.StripDefinition;
import blob.util.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The console model of a Qu mixer: its layout, its parameter definitions on each input channel (bound through the Qu link) and its send grid. */
public final class QuMixer extends MixerDevice {
    /** The channel layout and colours of this model. */
    public final QuLayout layout;
    /** The console's addresses. */
    public final QuAddressMap settings = new QuAddressMap();
    /**
     * Its host supplies the link used for binding and the signal bus that getBus returns.
     */
    private final StripDefinition device;
    /**
     * One map per input channel, indexed by channel from 0; each key is bound once, in the
     * constructor.
     */
    private final List<Map<String, Parameter<?>>> inputs = new ArrayList<>();
    /** Each input channel's mute-group and DCA membership. */
    public final List<GroupSettings> groups = new ArrayList<>();
    /** The console's services by class: the source multiplexer. */
    public final Services services = new Services();

    public QuMixer(StripDefinition device) {
        this.device = device;
        this.layout = new QuLayout(device);
        this.mixerModel = this.layout;
        // The host's link must be a QuProtocolEngine, or the cast throws. Each definition is bound
        // per channel, so with e.g. 2 channels and key "gMod" the console paths are "Input/1/gMod"
        // and "Input/2/gMod". A ChoiceParam definition becomes a coded choice, and any other
        // becomes a number parameter.
        QuProtocolEngine link = (QuProtocolEngine) device.host.link;
        PresetParams params = new PresetParams(this);
        for (int channel = 0; channel < this.layout.inputType.width; ++channel) {
            Map<String, Parameter<?>> parameters = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : params.definitions.entrySet()) {
                parameters.put(entry.getKey(), link.bind(channel, entry.getKey(), entry.getValue()));
            }
            this.inputs.add(parameters);
        }
        // Four mute groups; the DCA count follows the width of the layout's DCA type.
        this.muteGroups = new Object[4];
        this.model.limits.dcaCount = this.layout.dcaType.width;
        for (int channel = 0; channel < this.layout.inputType.width; ++channel) {
            Maps.BiMap<String, Integer> dcas = new Maps.BiMap<>();
            Maps.BiMap<String, Integer> mutes = new Maps.BiMap<>();
            // The address is primaryAddress(channel, 0x40 + group) for DCAs and 0x50 + group for
            // mutes, i.e. group << 16 | channel << 4. Example: channel 2 with DCA 1 gives 0x40 <<
            // 16 | 0x20 = 0x400020, and channel 2 with Mute 1 gives 0x500020.
            for (int group = 0; group < this.model.limits.dcaCount; ++group) {
                dcas.put("DCA " + (group + 1), QuAddressMap.primaryAddress(channel, 0x40 + group));
            }
            for (int group = 0; group < this.muteGroups.length; ++group) {
                mutes.put("Mute " + (group + 1), QuAddressMap.primaryAddress(channel, 0x50 + group));
            }
            // Settings are added in channel order, so groups.get(c) belongs to input channel c.
            this.groups.add(new SettingsBuilder<>(this, dcas, mutes).build());
        }
        // Strips are built before the routing fields, bank, timeline and services are set up.
        this.buildStrips();
        this.routing.primaryRoute = this.layout.inputType;
        this.routing.secondaryRoute = this.layout.auxType;
        this.routing.mixRoute = this.layout.mixType;
        this.routing.mixRouteB = this.layout.matrixType;
        this.routing.mixRouteC = this.layout.mainType;
        this.routing.fxReturnRoute = this.layout.fxReturnType;
        this.routing.slots = this.layout.fxSendType;
        // The bank is made from this mixer, and its racks list is filled with its own modules;
        // QuRackPage reads this field back as a RoutingBank.
        RoutingBank bank = new RoutingBank(this);
        bank.racks.addAll(Arrays.asList(bank.modules));
        this.routingBank = bank;
        this.timeline = new SourceRoutingModel(this.layout.inputType.width, 16, this);
        // The only service registered here; Services.lookup(SignalSourceMultiplexer.class) finds
        // it.
        this.services.add(new SignalSourceMultiplexer(this));
        // each channel's sends: its mono section (inputs only), then its stereo section
        List<SectionGroup> grid = new GridBuilder(this).buildLists();
        List<Device> mono = grid.get(0).sections;
        List<Device> stereo = grid.get(1).sections;
        // The loop runs over the stereo sections, and a channel with no mono section gets
        // Device.NONE. Example: with 3 mono and 5 stereo sections, channels 3 and 4 get NONE as
        // their mono device.
        for (int channel = 0; channel < stereo.size(); ++channel) {
            this.stripDevices.add(new StripDevices(channel, Arrays.asList(channel < mono.size() ? mono.get(channel) : Device.NONE, stereo.get(channel))));
        }
    }

    /** An input channel's parameters (from 0), in the order of their definitions. */
    public Map<String, Parameter<?>> parameters(int channel) {
        // Builds a new map on each call, in the stored key order; a channel outside the list makes
        // List.get throw IndexOutOfBoundsException.
        Map<String, Parameter<?>> parameters = new LinkedHashMap<>();
        this.inputs.get(channel).keySet().forEach(key -> parameters.put(key, this.parameter(channel, key)));
        return parameters;
    }

    /** The parameter of an input channel (from 0) by its key, e.g. "gMod". */
    public Parameter<?> parameter(int channel, String key) {
        // Returns null for a key with no definition, and throws IndexOutOfBoundsException for a
        // channel outside the inputs list.
        return this.inputs.get(channel).get(key);
    }

    @Override
    public SignalBus getBus() {
        return this.device.host.bus;
    }

    /** One strip per channel of the layout; inputs take their source from the Local patch; channels and mixes have an insert. */
    private void buildStrips() {
        List<ChannelStrip> strips = new ArrayList<>();
        // Strips are numbered in one running sequence across all channel types, in the order
        // getChannelTypes gives. Id, slot and position all take that number, while the name counts
        // from 1 within its type. Example: if the first type is 2 wide, the next type's first
        // strip gets number 2 and a name ending in 1.
        for (Channel type : this.layout.getChannelTypes()) {
            for (int i = 0; i < type.width; ++i) {
                ChannelStrip strip = ChannelStrip.createNamed(type.name + " " + (i + 1));
                strip.slot = new Slot(strips.size(), type);
                strip.meta.id = strips.size();
                strip.meta.slot = strips.size();
                strip.meta.position = strips.size();
                strip.meta.stereo = type.stereo;
                // Only stereo strips get a right-side send bus; mono strips keep null.
                strip.sendsOutRight = type.stereo ? new SendBus() : null;
                if (type == this.layout.inputType) {
                    // An input strip's single source slot uses the strip's index within the input
                    // type, i.
                    strip.config.slots = new SourceSlot[] {new SourceSlot(ConfigurablePort.create(i, "Source", 1, i))};
                }
                if (type != this.layout.fxSendType && type != this.layout.fxReturnType && type != this.layout.dcaType) {
                    // its send, a source per side, which the FX rack that it goes to takes
                    Source[] sends = type.stereo ? new Source[] {ConfigurablePort.create(0, "Send L", 0, 0), ConfigurablePort.create(1, "Send R", 0, 0)}
                            : new Source[] {ConfigurablePort.create(0, "Send", 0, 0)};
                    // The insert's sources are this strip's own send array, captured by the
                    // anonymous class; apply does nothing.
                    InsertEffect insert = new InsertEffect(this) {
                        @Override
                        public Source[] getSources() {
                            return sends;
                        }

                        @Override
                        public void apply(Context context) {
                        }
                    };
                    insert.selection = ConfigurablePort.create(0, "Insert", 0, 0);
                    strip.setInserts(new InsertEffect[] {insert});
                }
                strips.add(strip);
            }
        }
        // The strip array is replaced in one assignment once every strip is built.
        this.strips = strips.toArray(new ChannelStrip[0]);
    }

    /** The FX slots' source lists. */
    public Object catalog() {
        // Returns the SourceRoutingModel set in the constructor, typed as Object.
        return this.timeline;
    }

    /** The console's services, looked up by class. */
    public static final class Services {
        private final List<Object> services = new ArrayList<>();

        public void add(Object service) {
            this.services.add(service);
        }

        public <T> T lookup(Class<T> type) {
            // Returns the first registered service, in registration order, that is an instance of
            // the class (subclasses included), or null when none matches.
            for (Object service : this.services) {
                if (type.isInstance(service)) {
                    return type.cast(service);
                }
            }
            return null;
        }
    }
}
