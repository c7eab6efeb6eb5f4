/*
 * Defines the console families the program knows, each as a chain of builder calls, and builds
 * their console models and session pages. A static registry groups definitions by vendor. page()
 * and component() append factories in call order, while layout() and channels() set how layOut
 * shapes a console. Two static blocks later add more to families found by key. layOut creates
 * console values from string keys and registers each on the console's signal bus, and the
 * component functions then extend the console further. Pages and later components find earlier
 * components by type through component() or by list position, so the order of component() calls
 * matters.
 */
package blob.mixer;

import blob.address.ParameterPaths;
import blob.addressing.AddressMapper;
import blob.app.AppContext;
import blob.avantis.AvantisDevice;
import blob.binding.BitFlagBinding;
import blob.bus.SignalBus;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.channel.Slot;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.console.Console;
import blob.channels.SourceValue;
import blob.comms.Connection;
import blob.connect.ConnectOptions;
import blob.cue.CueMode;
import blob.desk.Desk;
import blob.device.DeviceHost;
import blob.device.UserDevice;
import blob.directout.DirectOutPanel;
import blob.directout.PreampPanel;
import blob.device.DeviceContext;
import blob.device.DeviceModule;
import blob.device.DeviceSession;
import blob.devices.DeviceType;
import blob.devices.ModelOption;
import blob.effects.DynamicsProcessor;
import blob.effects.Equalizer;
import blob.effects.FilterStage;
import blob.effects3.RackPage;
import blob.effects4.GroupsPage;
import blob.effects4.RackInsert;
import blob.effects4.StripGates;
import blob.inputs.InputSet;
import blob.insert.InsertSection;
import blob.inserts.InsertBank;
import blob.inserts.InsertChannel;
import blob.items.ListItem;
import blob.keys.ParamKeys;
import blob.graph.GraphNode;
import blob.config.ChannelConfig;
import blob.hw.HardwareChannel;
import blob.routing2.ConnectionPanel;
import blob.params.IntParam;
import blob.layout.IoLayout;
import blob.layout.MixerLayout;
import blob.layout.BusLayout;
import blob.layout.ConsoleLayout;
import blob.labels.TextLabel;
import blob.main.MainSettings;
import blob.meter.MeterPage;
import blob.mixertype.MixerType;
import blob.modules.Preamp;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.pafl.PaflController;
import blob.protocol.AddressMap;
import blob.pafl.PaflSourceList;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.params.ParamGroup;
import blob.protocol.ProtocolService;
import blob.qudevice.QuDevice;
import blob.quickchannel.QuickChannel;
import blob.quickchannel.QuickChannelFactory;
import blob.rack.EffectRack;
import blob.qumixer.QuMixer;
import blob.remote.RemoteLink;
import blob.routing.OutputRouting;
import blob.rta.DecayAnalyzer;
import blob.rta.RtaSource;
import blob.routing.SourceSlot;
import blob.routing4.Channel;
import blob.routing8.RoutingDevice;
import blob.routing.PatchPage;
import blob.routing6.RouterSources;
import blob.routing5.RoutingConfig;
import blob.routing5.WideRouting;
import blob.routing9.RoutingModel;
import blob.routing10.RoutingFactory;
import blob.routing10.RoutingMap;
import blob.routing11.RoutingProvider;
import blob.routing7.RouteList;
import blob.routing8.RoutingBase;
import blob.routing8.ValueCodec;
import blob.slot.CqPlatform;
import blob.scene.ScenePage;
import blob.selector.ExclusiveToggleGroup;
import blob.session.AppSession;
import blob.settings.SettingsItem;
import blob.settings.SettingsSection;
import blob.style.Dimens;
import blob.style.StripColor;
import blob.timeline.Source;
import blob.track.ConsoleProject;
import blob.transport.Transport;
import blob.usb.UsbTransport;
import blob.usbplayer.UsbPlayerConfig;
import blob.usbplayer.UsbPlayerModule;
import blob.snippets.SnippetPage;
import blob.sources.SourceOption;
import blob.strip.PanSection;
import blob.strip.SourceSection;
import blob.strips.StripView;
import blob.widget.Widget;
import blob.cells.Cell;
import blob.channelref.ChannelRef;
import blob.devices.DeviceList;
import blob.fx.EffectSend;
import blob.routing2.ViewFactory;
import blob.routing8.RoutingBase;
import blob.timeline.ConfigurablePort;
import blob.view.SessionView;

import blob.device.DeviceMap;
import blob.console.ConsoleModel;
import blob.context.ConsoleContext;
import blob.mixer3.ChannelSettings;
import blob.mixer3.RoutingModule;
import blob.options.LabeledValue;
import blob.ports.PortMapper;
import blob.state.MixerState;
import blob.channelview.ChannelView;
import blob.controller.ChannelControllerFactory;
import blob.dialogs.TextInputDialog;
import blob.field.ChoiceField;
import blob.formats.Formats;
import blob.knobs.Knob;
import blob.modules.DspState;
import blob.modules.SectionModule;
import blob.modules.TabHost;
import blob.sections.ChannelPanelState;
import blob.layer.DefaultLayerManager;
import blob.effects4.GroupSettings;
import blob.runtime.AppRuntime;
import blob.settings.Settings;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.function.Supplier;

/**
 * A console family that the program can control, and the registry of all of them.
 */
public final class MixerDefinition extends MixerType implements MixerInfo {
    /**
     * The registry of every listed family, grouped by vendor; all() returns them in this order.
     * Each chain adds pages and component functions in call order. In the family with id 2, the
     * PAFL controller, the router, fxSends and paflPage all read console.components.get(0) as the
     * DeviceContext, so its factory must stay the first component() call. channels() counts follow
     * layOut's type order: inputs, aux inputs, FX returns, mixes, mains, matrices. For example,
     * 48, 0, 8, 12, 1, 3 gives 72 strips, and the aux type of width 0 is left out of the layers.
     */
    private static final Registry REGISTRY = new Registry(
            new MixerVendor("Allen & Heath",
                    new MixerDefinition(1, "qu5", "Qu").device(new QuDevice())
                            .page(0, "Groups", view -> GroupsPage.of(view.context, ((QuMixer) ((AppSession) view.session).model).groups))
                            .page(0, "FX Rack", blob.qufx.QuRackPage::create)
                            .page(0, "Routing", blob.qu5.QuRoutingPage::create)
                            .page(0, "Processing", view -> inputPage(view, quMixer(view).layout.inputType.width, quMixer(view)::parameters))
                            .page(0, "Sends", MixerDefinition::quSendsPage),
                    new MixerDefinition(2, "sq", "SQ")
                            .component(console -> {
                                // Two PAFL buses; the DeviceContext's key function below names
                                // each bus's additive flag.
                                console.layout.pafl.count = 2;
                                // These assignments alias types that layOut created: inputs and
                                // auxes point at the same Channel objects as channels and mixes,
                                // so code that compares types by identity treats them as one.
                                console.layout.inputs = console.layout.channels;
                                console.layout.auxes = console.layout.mixes;
                                console.effectRack = new EffectRack(8);
                                // The key function maps a zero-based bus index to its flag key;
                                // for example, i = 1 gives "PAFL/2/Additive". The routing session
                                // gets a table that lists 0 to 7 and an empty second list.
                                return new DeviceContext<>(console, ProtocolService.class, () -> i -> "PAFL/" + (i + 1) + "/Additive",
                                        new RoutingDevice(new AddressMap(4096), console.getBus(), new DeviceSession(console.layout,
                                                new DeviceSession.RoutingTable(IntStream.range(0, 8).boxed().toList(), List.of()))));
                            })
                            .component(console -> new PaflController((DeviceContext<?>) console.components.get(0), new AddressMapper(8192, 256)))
                            .component(console -> new blob.routing3.Router(((DeviceContext<?>) console.components.get(0)).getRouting().addInserts(console), console))
                            .component(MixerDefinition::fxSends)
                            .page(0, "PAFL", MixerDefinition::paflPage)
                            .page(0, "Routing", view -> new PatchPage(view, ((DeviceContext<?>) view.console.components.get(0)).getRouting()))
                            .page(0, "USB", blob.router.UsbPage::create)
                            .page(0, "Patch", blob.patch.PatchPage::create)
                            .page(0, "FX Rack", blob.effect2.RackPage::open)
                            .layout(BusLayout::new)
                            .component(console -> new WideRouting(new GraphNode<>(console.getBus()), console))
                            .page(0, "dSnake/USB", MixerDefinition::snakePage)
                            .component(MixerDefinition::inputPorts)
                            .page(0, "Connections", MixerDefinition::connectionsPage)
                            .page(0, "FX Sends", MixerDefinition::fxSendsPage)
                            .component(blob.channel2.FxRackPage::rack)
                            .page(0, "FX / UltraFX / DynFX", blob.channel2.FxRackPage::open)
                            .channels(48, 0, 8, 12, 1, 3),
                    new MixerDefinition(3, "cq", "CQ").device(new CqPlatform())
                            .page(0, "Mixer", MixerDefinition::cqMixerPage)
                            .page(0, "FX", MixerDefinition::cqFxPage)
                            .page(0, "Channel editor", view -> inputPage(view, engine(view).editorValues.size(), engine(view).editorValues::get)),
                    new MixerDefinition(4, "dlive", "dLive")
                            .component(MixerDefinition::mixRack)
                            .component(MixerDefinition::channelControllers)
                            .page(0, "Channels", MixerDefinition::channelControllersPage)
                            .component(console -> new RoutingModule(new blob.addressmap.AddressMap(0, 4262), console.getBus(), component(console, MixerState.class)))
                            .page(0, "I/O patch", view -> new PatchPage(view, component(view.console, RoutingModule.class)))
                            .component(MixerDefinition::signalGenerator)
                            .page(0, "Signal generator", MixerDefinition::signalGeneratorPage)
                            .component(blob.channel2.FxRackPage::chainRack)
                            .page(0, "FX / UltraFX / DynFX", blob.channel2.FxRackPage::open)
                            .channels(128, 0, 16, 64, 1, 32),
                    new MixerDefinition(6, "avantis", "Avantis").device(new AvantisDevice())
                            .page(0, "Processing", view -> inputPage(view, blob.model.AvantisModel.INPUTS, ((blob.model.AvantisModel) ((AppSession) view.session).model)::parameters))),
            new MixerVendor("Behringer",
                    new MixerDefinition(10, "x32", "X32 / M32")
                            .component(UserDevice::new)
                            .component(console -> new RoutingProvider(component(console, UserDevice.class), new IoLayout()))
                            .channels(32, 8, 8, 16, 1, 6),
                    new MixerDefinition(11, "wing", "WING")
                            .layout(MixerLayout::new)
                            .component(MixerDefinition::ioPatch)
                            .page(0, "I/O patch", MixerDefinition::ioPatchPage)
                            .page(0, "FX Rack", RackPage::open)
                            .page(0, "FX Inserts", RackInsert::page)
                            .page(0, "Gates", StripGates::page)
                            .page(0, "Groups", view -> GroupsPage.of(view.context, view.console.stripsOf(view.console.layout.channels).stream().map(strip -> strip.groups).toList()))
                            .component(RackInsert::install)
                            .component(RackPage::install)
                            .component(StripGates::new)
                            .component(MixerDefinition::wingGroups)
                            .channels(48, 8, 8, 16, 4, 8)),
            new MixerVendor("Yamaha",
                    new MixerDefinition(12, "yamaha", "Yamaha")
                            .page(0, "Scenes", view -> new ScenePage(view.console, new ParameterPaths()).createView(view.context))
                            .page(31, "Meters", view -> new MeterPage(view.console).createView(view.context))
                            .page(31, "Solo", view -> new ExclusiveToggleGroup(view.console).createView(view.context))
                            .page(0, "Strips", MixerDefinition::stripsPage)
                            .page(0, "Inserts", MixerDefinition::insertsPage)
                            .page(0, "Preamps", MixerDefinition::preampsPage)
                            .page(0, "Channels", MixerDefinition::channelsPage)
                            .page(0, "QuickChannel", MixerDefinition::quickChannelPage)
                            .component(CueMode::new)
                            .component(MixerDefinition::directOuts)
                            .page(0, "Dynamics", blob.dynamics2.DynamicsEditors::page)
                            .page(0, "Insert FX", blob.dynamics2.DynamicsEditors::rackPage)
                            .page(0, "Processors", blob.effects.ProcessorsPage::create)
                            .page(0, "FX Rack", blob.effects.FxRackPage::create)
                            .component(blob.outputs.OutputsPage::layout)
                            .page(0, "Output ports", blob.outputs.OutputsPage::create)
                            .page(0, "Output patch", view -> new PatchPage(view, component(view.console, blob.ports.PortLayout.class)))
                            .page(0, "Mixer", blob.mixer2.MixerPage::new)
                            .component(blob.dynamics2.DynamicsEditors::new)
                            .component(MixerDefinition::layers)
                            .component(MixerDefinition::mixState)
                            .component(console -> groupsOf(console, 4, 4))
                            .component(MixerDefinition::sendsOf)
                            .layout(() -> new ConsoleLayout(true))
                            .component(console -> new RouteList(console, new ParameterPaths()))
                            .page(0, "Outputs", view -> new PatchPage(view, component(view.console, RouteList.class)))
                            .component(Desk::new)
                            .component(console -> new RoutingFactory(component(console, Desk.class)).create())
                            .page(0, "Desk patch", view -> new PatchPage(view, component(view.console, RoutingMap.class)))
                            .channels(16, 4, 4, 8, 1, 4)));
    /** The preamp models of a Yamaha-like input strip, by model id. */
    private static final ChoiceParam PREAMP_MODELS = new ChoiceParam("Preamp Model",
            new Choice[] {new Choice("None", 0, 0), new Choice("Dual stage", 21, 21), new Choice("Single stage", 22, 22)});
    /** The tube of a preamp stage (the single stage's mode, the dual stage's first), and of the dual stage's second, which can be off: as the dynamics settings list them. */
    private static final ChoiceParam PREAMP_TUBES = new ChoiceParam("Tube", new Choice[] {new Choice("Triode", 0, 0), new Choice("Pentode", 1, 1)});
    /**
     * Off takes choice id 0 here, so the second stage's ids run one above the first stage's:
     * Triode is 1 here and 0 in PREAMP_TUBES, and Pentode is 2 here and 1 there.
     */
    private static final ChoiceParam PREAMP_SECOND_TUBES = new ChoiceParam("Tube",
            new Choice[] {new Choice("Off", 0, 0), new Choice("Triode", 1, 1), new Choice("Pentode", 2, 2)});
    /** Types that are not listed; the secret-mode commands "sd" and "fl" open them. */
    private static final MixerDefinition[] HIDDEN = {new MixerDefinition(21, "sd", "SD"), new MixerDefinition(27, "fl", "FL")};
    /** The pages of the session screen for this family. */
    public final List<SessionView.Page> pages = new ArrayList<>();
    /** What each console of this family has as long as it lives (scope "con"). */
    public final List<Function<Console, Object>> components = new ArrayList<>();

    /**
     * The id, key and name go to MixerType; findByKey matches the key, and getTypeId returns the
     * id.
     */
    public MixerDefinition(int id, String key, String name) {
        super(id, key, name);
    }

    /** The family's device definition, when the program has one. */
    public DeviceType device;
    /** Without a device definition: how many input channels, aux inputs, FX returns, mixes, mains and matrices. */
    private int[] channelCounts;
    /** The family's kind of channel types, when it is not the plain one. */
    private Supplier<MixerConfig> layout;

    /**
     * With a device definition set, firmwareSupport, getVariants and channelsFor all defer to it
     * instead of their plain behaviour. Returns this for chaining.
     */
    MixerDefinition device(DeviceType device) {
        this.device = device;
        return this;
    }

    @Override
    public int firmwareSupport(String firmware) {
        // Without a device definition, MixerType's own rule decides.
        return this.device == null ? super.firmwareSupport(firmware) : this.device.firmwareSupport(firmware);
    }

    /**
     * Appends a page in call order. The id is not required to be unique; most pages here use 0,
     * and the static blocks append after the registry's chains.
     */
    MixerDefinition page(int id, String title, Function<SessionView, Widget> content) {
        this.pages.add(new SessionView.Page(id, title, content));
        return this;
    }

    /**
     * Appends a component function in call order. A function that looks up another component, by
     * type or by index, must come after the one that makes it.
     */
    MixerDefinition component(Function<Console, Object> component) {
        this.components.add(component);
        return this;
    }

    /**
     * Stores a supplier; layOut calls it, so each console gets a fresh config rather than a shared
     * one.
     */
    MixerDefinition layout(Supplier<MixerConfig> layout) {
        this.layout = layout;
        return this;
    }

    /** The console's component of the type. */
    static <T> T component(Console console, Class<T> type) {
        // Searches console.components in order and returns the first object of the type;
        // subclasses match too, so the earlier of two matching components wins. Array types work
        // the same way, as with ChannelView[].class. With no match, orElseThrow throws
        // NoSuchElementException, so a page or component that relies on another fails at build
        // time when that component is absent.
        return type.cast(console.components.stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    /**
     * Keeps the array itself, and a later call replaces it rather than merging; the second static
     * block relies on this for the family with id 11. layOut reads indexes 0 to 5, so fewer than
     * six counts makes it throw ArrayIndexOutOfBoundsException.
     */
    MixerDefinition channels(int... counts) {
        this.channelCounts = counts;
        return this;
    }

    /** Gives a console of this family its channel types and strips; each strip's solo is a console value. */
    public void layOut(Console console) {
        // This runs before the types are assigned below, so they land on the family's own config
        // kind and not on the one the console had.
        if (this.layout != null) {
            console.layout = this.layout.get();
        }
        // Families with no counts, such as those that have a device definition, stop here and get
        // their strips elsewhere.
        if (this.channelCounts == null) {
            return;
        }
        MixerConfig layout = console.layout;
        // Each initializer assigns the new type to its layout field and puts it in the array at
        // once. Index t here must match channelCounts[t].
        Channel[] types = {
            layout.channels = new Channel("Ch", "Input", 0), layout.auxInputs = new Channel("Aux", "Aux", 1),
            layout.fxReturns = new Channel("FxR", "FX return", 3), layout.mixes = new Channel("Mix", "Mix", 4),
            layout.mains = new Channel("Main", "Main", 6), layout.matrices = new Channel("Mtx", "Matrix", 7)};
        // One socket and one USB source per input channel, with the count taken from
        // channelCounts[0].
        SourceValue[] sockets = new SourceValue[this.channelCounts[0]];
        SourceValue[] usb = new SourceValue[this.channelCounts[0]];
        for (int i = 0; i < sockets.length; ++i) {
            // Keys count from 1: socket 0 gets "In/1/Gain", with a default of 0.5.
            Parameter<Float> gain = console.parameters.createFloat("In/" + (i + 1) + "/Gain", 0.5F);
            console.getBus().register(gain);
            sockets[i] = new SourceValue("In " + (i + 1), gain);
            // The USB sources get no console value.
            usb[i] = new SourceValue("USB " + (i + 1), null);
        }
        console.inputs = new InputSet(sockets, usb);
        InsertChannel[] inserts = new InsertChannel[sockets.length];
        List<ObservableValue<Integer>> points = new ArrayList<>();
        // The loop counts from 1 to match the keys, so each insert channel is stored at i - 1.
        // points gets two entries per channel in order: Ch/1 L, Ch/1 R, Ch/2 L, and so on.
        for (int i = 1; i <= inserts.length; ++i) {
            Parameter<Boolean> in = console.parameters.createBool("Ins/" + i + "/In", false);
            console.getBus().register(in);
            inserts[i - 1] = new InsertChannel(in);
            points.add(console.parameters.createInt("Ch/" + i + "/Insert/L", 0));
            points.add(console.parameters.createInt("Ch/" + i + "/Insert/R", 0));
        }
        console.insertBank = new InsertBank(inserts, points);
        List<ChannelStrip> strips = new ArrayList<>();
        List<QuickChannel> quickChannels = new ArrayList<>();
        // Strips are laid out type after type, and each type's start is the number of strips made
        // before it. With 16, 4, 4, 8, 1, 4, the inputs start at 0, aux at 16, FX returns at 20,
        // mixes at 24, mains at 32 and matrices at 33, for 37 strips in all.
        for (int t = 0; t < types.length; ++t) {
            types[t].start = strips.size();
            types[t].width = this.channelCounts[t];
            for (int i = 1; i <= this.channelCounts[t]; ++i) {
                ChannelStrip strip = ChannelStrip.createNamed(types[t].shortName + " " + i);
                // The slot index is the strip's position in the whole strip array, not within its
                // type. Keys are rebuilt from it as index - start + 1.
                strip.slot = new Slot(strips.size(), types[t]);
                strip.meta.slot = strips.size();
                // The key uses the type's short name and the 1-based number within the type; for
                // example, the third mix gets "Mix/3/" followed by the solo key.
                Parameter<Boolean> solo = console.parameters.createBool(types[t].shortName + "/" + i + "/" + ParamKeys.SOLO, false);
                console.getBus().register(solo);
                // The strip's enabled value is its solo switch, and paflPage's per-strip toggles
                // bind to that same value.
                strip.setEnabled(solo);
                mixOf(console, strip, types[t].shortName + "/" + i + "/");
                // Only the first type, the input channels, gets sources, a quick channel, a preamp
                // model, FX inserts, a direct out and bus switches.
                if (t == 0) {
                    // Input i uses socket i - 1, so Ch 1 defaults to socket 0 on both the A/D and
                    // the USB side.
                    sourceOf(console, strip, types[t].shortName + "/" + i + "/", i - 1);
                    quickChannels.add(quickChannelOf(console, strip, types[t].shortName + "/" + i + "/"));
                    preampOf(console, strip, types[t].shortName + "/" + i + "/Pre/");
                    // One insert before and one after the strip's processing, each keyed under its
                    // own FxIns path.
                    strip.setInserts(new blob.effects4.InsertEffect[] {new blob.routing.RackInsert(console, types[t].shortName + "/" + i + "/FxIns/Pre/"),
                        new blob.routing.RackInsert(console, types[t].shortName + "/" + i + "/FxIns/Post/")});
                    Parameter<Float> directOut = console.parameters.createFloat(types[t].shortName + "/" + i + "/DirectOut", 0.0F);
                    console.getBus().register(directOut);
                    strip.config.bind(ParamKeys.DirectOut.LEVEL, directOut);
                    // Four switches from "Ch/<i>/Bus/1" to "Ch/<i>/Bus/4", bound in the "busCfg"
                    // group under the names "1" to "4".
                    ParamGroup buses = new ParamGroup("busCfg");
                    for (int b = 1; b <= 4; ++b) {
                        Parameter<Boolean> bus = console.parameters.createBool(types[t].shortName + "/" + i + "/Bus/" + b, false);
                        console.getBus().register(bus);
                        buses.bind(String.valueOf(b), bus);
                    }
                    strip.processor.addChild(buses, false);
                }
                strips.add(strip);
            }
        }
        // At first the channel array is the same array as the strips; groupsOf later replaces it
        // with a longer copy that adds DCA strips.
        console.strips = strips.toArray(new ChannelStrip[0]);
        console.channels = console.strips;
        console.fxRack = new blob.slots.FxRack(console, 4);
        // layLayers sets each strip's input id to its index and builds one source choice per
        // strip, and it skips types of width 0.
        console.layLayers(types);
        // Quick channels are made in input order, so index i matches input strip i, which is
        // console.strips[i] because inputs start at 0.
        console.quickChannels = quickChannels.toArray(new QuickChannel[0]);
    }

    /** Gives an input strip its HPF, gate, compressor and EQ, and the QuickChannel that stands in for them while it is active. */
    private static QuickChannel quickChannelOf(Console console, ChannelStrip strip, String prefix) {
        // The HPF frequency defaults to 0 and becomes the strip's only preamp filter.
        FilterStage hpf = new FilterStage(0, null);
        hpf.setFrequency(console.parameters.createFloat(prefix + "HPF", 0.0F));
        console.getBus().register(hpf.frequency);
        strip.preampConfig.filters = new FilterStage[] {hpf};
        // Each processor's on switch is a console value, and the spec set below gives it a 0..1
        // range in steps of 1 with a short label.
        DynamicsProcessor gate = new DynamicsProcessor();
        gate.bind(ParamKeys.ON, console.parameters.createBool(prefix + "Gate/On", false));
        DynamicsProcessor compressor = new DynamicsProcessor();
        compressor.bind(ParamKeys.ON, console.parameters.createBool(prefix + "Comp/On", false));
        ((Parameter<Boolean>) gate.getControl()).spec = new blob.range.Range(0.0F, 1.0F, 1.0F, "Gate");
        ((Parameter<Boolean>) compressor.getControl()).spec = new blob.range.Range(0.0F, 1.0F, 1.0F, "Comp");
        // Registration comes after the spec is set.
        console.getBus().register(gate.getControl());
        console.getBus().register(compressor.getControl());
        strip.setGate(gate);
        strip.setDynamics(compressor);
        strip.setEq1(new Equalizer(0));
        // The quick channel is built last, after the strip has its filter, gate, dynamics and EQ,
        // over a module that carries the strip, its key prefix, the parameter store and the bus.
        return new QuickChannelFactory(new DeviceModule(strip, prefix, console.parameters, console.getBus())).create();
    }

    /** Four PEQ bands, each a console value of type (0 LCut .. 5 HCut; 2 is PEQ), frequency, gain and Q. */
    private static Equalizer parametricEq(Console console, String prefix) {
        // The band types come from the project's six filter names, in order, so option i is the
        // name at index i.
        String[] types = console.project.filterTypes.toArray(new String[0]);
        blob.choice.Option<?>[] options = new blob.choice.Option<?>[types.length];
        for (int i = 0; i < types.length; ++i) {
            options[i] = new blob.choice.Option<>(types[i], i, i);
            // Only PEQ, at index 2, gets kind 0; the other five types get kind 1.
            options[i].kind = i == 2 ? 0 : 1;
        }
        blob.eq.ChannelEqBand[] bands = new blob.eq.ChannelEqBand[4];
        for (int b = 0; b < bands.length; ++b) {
            String band = prefix + (b + 1) + "/";
            // A band's type defaults to 2, PEQ. With the prefix "Ch/1/EQ/", band 1's keys are
            // "Ch/1/EQ/1/Type", "/Freq" (default 1000), "/Gain" (default 0) and "/Q" (default 2).
            Parameter<Integer> type = console.parameters.createInt(band + "Type", 2);
            type.scale = new blob.scale.ValueScale(new float[] {0, 1, 2, 3, 4, 5}, types, options);
            bands[b] = new blob.eq.ChannelEqBand(type, console.parameters.createFloat(band + "Freq", 1000.0F),
                    console.parameters.createFloat(band + "Gain", 0.0F), console.parameters.createFloat(band + "Q", 2.0F));
            // All four values of each band go on the bus, so the console updates them as it does
            // the others.
            for (ObservableValue<?> value : List.of(bands[b].type(), bands[b].frequency(), bands[b].gain(), bands[b].q())) {
                console.getBus().register(value);
            }
        }
        Equalizer eq = new Equalizer(0);
        eq.setBands(bands);
        return eq;
    }

    /** A 31-band graphic EQ (20 Hz .. 20 kHz in thirds of an octave), each gain a console value of -15..15 dB. */
    private static Equalizer graphicEq(Console console, String prefix) {
        // Frequencies are 20 * 2^(i/3): i = 0 gives 20 Hz, i = 3 gives 40 Hz, and i = 30 gives 20
        // * 1024 = 20480 Hz.
        float[] frequencies = new float[31];
        float[] steps = new float[31];
        String[] labels = new String[31];
        List<Parameter> gains = new ArrayList<>();
        for (int i = 0; i < frequencies.length; ++i) {
            frequencies[i] = (float) (20.0 * Math.pow(2.0, i / 3.0));
            // Steps and labels run from -15 at i = 0 to 15 at i = 30, and one scale object is
            // shared by all 31 gains.
            steps[i] = i - 15;
            labels[i] = String.valueOf(i - 15);
        }
        blob.scale.ValueScale scale = new blob.scale.ValueScale(steps, labels);
        // Keys count from 1 right after the prefix; for example, "Mix/2/GEQ/" gives "Mix/2/GEQ/1"
        // to "Mix/2/GEQ/31".
        for (int i = 1; i <= frequencies.length; ++i) {
            Parameter<Float> gain = console.parameters.createFloat(prefix + i, 0.0F);
            gain.scale = scale;
            console.getBus().register(gain);
            gains.add(gain);
        }
        Equalizer eq = new Equalizer(5);
        eq.setGraphic(frequencies, gains);
        return eq;
    }

    /** Gives the strip its main mix (LR assign, pan, level) and its meters, each a console value. */
    private static void mixOf(Console console, ChannelStrip strip, String prefix) {
        // Every strip of every type gets these values. For example, "Ch/1/" gives "Ch/1/LR"
        // (default on), "Ch/1/Pan" (default 0.5), and meters at -60 under "Meter", "Meter/L" and
        // "Meter/R".
        MainSettings main = new MainSettings();
        main.on = console.parameters.createBool(prefix + "LR", true);
        main.pan = console.parameters.createFloat(prefix + "Pan", 0.5F);
        main.meterSource = console.parameters.createFloat(prefix + "Meter", -60.0F);
        strip.leftMeter = console.parameters.createFloat(prefix + "Meter/L", -60.0F);
        strip.rightMeter = console.parameters.createFloat(prefix + "Meter/R", -60.0F);
        strip.config.color = console.parameters.createInt(prefix + "Color", 0);
        // The colour index is registered with the mix values, under the same prefix.
        for (ObservableValue<?> value : List.of(main.on, main.pan, main.meterSource, strip.leftMeter, strip.rightMeter, strip.config.color)) {
            console.getBus().register(value);
        }
        strip.setMainConfig(main);
    }

    /** Gives an input strip its A/D and USB sources (socket numbers) and its USB switch and level, each a console value. */
    private static void sourceOf(Console console, ChannelStrip strip, String prefix, int socket) {
        // Both sources default to the input's own socket number, zero-based, so Ch 5 starts on
        // socket 4.
        Parameter<Integer> ad = console.parameters.createInt(prefix + "Source/AD", socket);
        Parameter<Integer> usb = console.parameters.createInt(prefix + "Source/USB", socket);
        Parameter<Integer> group = console.parameters.createInt(prefix + "Source/Group", 0);
        Parameter<Boolean> usbOn = console.parameters.createBool(prefix + "USB", false);
        Parameter<Float> usbLevel = console.parameters.createFloat(prefix + "USB/Level", 0.5F);
        for (ObservableValue<?> value : List.of(ad, usb, group, usbOn, usbLevel)) {
            console.getBus().register(value);
        }
        // Slot 0 is the A/D source together with its group value, and slot 1 is USB.
        // ChannelSet.subscribe counts slots from 1, so its slot 1 means this A/D slot.
        strip.config.slots = new SourceSlot[] {new SourceSlot(new Source.BaseSource<>(ad, group, "A/D")), new SourceSlot(new Source.BaseSource<>(usb, "USB"))};
        Preamp preamp = new Preamp();
        // The USB switch and level live on the strip's preamp config rather than in its source
        // slots.
        preamp.bind(ParamKeys.USB_SOURCE, usbOn);
        preamp.bind(ParamKeys.USB_LEVEL, usbLevel);
        strip.setPreampConfig(preamp);
    }

    /** Gives an input strip its preamp model group ("preModel"): the model, and each model's controls, each a console value. */
    private static void preampOf(Console console, ChannelStrip strip, String prefix) {
        // The model defaults to 0, "None". Each choice list is given as a supplier and read only
        // when needed, and each value is bound in the group under its path with the prefix
        // removed; for example, "Ch/1/Pre/s1h" is bound as "s1h".
        ParamGroup group = new ParamGroup("preModel");
        List<Parameter<?>> values = List.of(console.parameters.createChoice(prefix + ParamKeys.MODEL, 0, () -> PREAMP_MODELS),
                console.parameters.createBool(prefix + ParamKeys.ENABLED, false), console.parameters.createFloat(prefix + ParamKeys.LEVEL, 0.5F),
                console.parameters.createFloat(prefix + ParamKeys.GAIN, 0.5F), console.parameters.createChoice(prefix + ParamKeys.MODE, 0, () -> PREAMP_TUBES),
                console.parameters.createFloat(prefix + "s1h", 0.5F), console.parameters.createChoice(prefix + "s1t", 0, () -> PREAMP_TUBES),
                console.parameters.createFloat(prefix + "s2b", 0.5F), console.parameters.createChoice(prefix + "s2t", 0, () -> PREAMP_SECOND_TUBES),
                console.parameters.createBool(prefix + "s2h", false), console.parameters.createFloat(prefix + "hfl", 0.5F));
        for (Parameter<?> value : values) {
            console.getBus().register(value);
            group.bind(value.path.substring(prefix.length()), value);
        }
        // Pages find input strips by the "preModel" child, which layOut gives only to input
        // strips.
        strip.processor.addChild(group, false);
    }

    /** The console's DCA strips and mute groups; each strip's assignment to them, its fader level and an input's link switch; each a console value. */
    private static Object groupsOf(Console console, int dcas, int mutes) {
        // DCA strips go after all strips. With 37 strips and 4 DCAs the offset is 37, the channel
        // array grows to 41, and "DCA 1" sits at index 37.
        int offset = console.settings.dcaRange.offset = console.strips.length;
        console.channels = java.util.Arrays.copyOf(console.strips, offset + dcas);
        Channel dcaType = new Channel("DCA", "DCA", 8);
        for (int i = 1; i <= dcas; ++i) {
            console.channels[offset + i - 1] = ChannelStrip.createNamed("DCA " + i);
            // A DCA strip's slot index counts within the DCA type from 0, unlike the global
            // indexes of the other strips.
            console.channels[offset + i - 1].slot = new Slot(i - 1, dcaType);
            console.channels[offset + i - 1].assignment.value = registered(console, "DCA/" + i + "/On");
        }
        console.muteGroups = new ChannelSet.MuteGroup[mutes];
        for (int i = 1; i <= mutes; ++i) {
            console.muteGroups[i - 1] = new ChannelSet.MuteGroup(registered(console, "MuteGrp/" + i + "/On"));
        }
        // This covers console.strips only; the DCA strips added above get no assignments of their
        // own.
        for (ChannelStrip strip : console.strips) {
            // The prefix is rebuilt from the slot. For example, a strip at global index 21 whose
            // type starts at 20 and has the short name FxR gives "FxR/2/".
            String prefix = strip.slot.source.shortName + "/" + (strip.slot.index - strip.slot.source.start + 1) + "/";
            ObservableValue<Boolean>[] dca = new ObservableValue[dcas];
            ObservableValue<Boolean>[] mute = new ObservableValue[mutes];
            for (int i = 0; i < dcas; ++i) {
                dca[i] = registered(console, prefix + "DCA/" + (i + 1));
            }
            for (int i = 0; i < mutes; ++i) {
                mute[i] = registered(console, prefix + "MuteGrp/" + (i + 1));
            }
            // The fader level defaults to 0.75, and the mute key is the prefix followed by "Mute".
            Parameter<Float> level = console.parameters.createFloat(prefix + "Level", 0.75F);
            console.getBus().register(level);
            strip.config.bind(ParamKeys.LEVEL, level);
            strip.config.bind(ParamKeys.Ids.MUTE, registered(console, prefix + "Mute"));
            strip.sendsOut.level = console.parameters.createFloat(prefix + "Meter/Pre", -60.0F);
            console.getBus().register(strip.sendsOut.level);
            // Only input strips get a link switch. sendsOf reads it back under "link", so this
            // component must come before sendsOf, as it does in the family with id 12.
            if (strip.slot.source == console.layout.channels) {
                strip.config.bind("link", registered(console, prefix + "Link"));
            }
            GroupSettings groups = new GroupSettings(console);
            groups.setDcaTargets(dca);
            groups.setMuteTargets(mute);
            strip.setGroups(groups);
        }
        // Returns the mute groups array, so pages can find the component by the type
        // ChannelSet.MuteGroup[].
        return console.muteGroups;
    }

    /**
     * Each WING input's mute-group and DCA membership, built as the Qu's from switches at the channel's addresses:
     * "Address/<channel * 100 + DCA>" for its 16 DCAs, "Address/<channel * 100 + 50 + group>" for its 8 mute groups.
     */
    private static Object wingGroups(Console console) {
        // Works on a wider mixer view of the console, with 8 mute groups and 16 DCAs; only input
        // strips get the maps.
        ExtendedMixer mixer = new ExtendedMixer(console);
        mixer.muteGroups = new Object[8];
        mixer.model.limits.dcaCount = 16;
        for (ChannelStrip strip : console.stripsOf(console.layout.channels)) {
            // The 1-based input number. For input 3, DCAs 1 to 16 map to 301 to 316 and mute
            // groups 1 to 8 map to 351 to 358; the 50 gap keeps the two ranges apart.
            int channel = strip.slot.index - console.layout.channels.start + 1;
            blob.util.Maps.BiMap<String, Integer> dcas = new blob.util.Maps.BiMap<>();
            blob.util.Maps.BiMap<String, Integer> mutes = new blob.util.Maps.BiMap<>();
            for (int group = 1; group <= mixer.model.limits.dcaCount; ++group) {
                dcas.put("DCA " + group, channel * 100 + group);
            }
            for (int group = 1; group <= mixer.muteGroups.length; ++group) {
                mutes.put("Mute " + group, channel * 100 + 50 + group);
            }
            strip.setGroups(new blob.effects4.SettingsBuilder<>(mixer, dcas, mutes).build());
        }
        return mixer;
    }

    /**
     * Each input, aux and FX-return strip's send level to each mix ("<strip>/Send/<mix>"), a console value: the strip's sends
     * as the console lists them, and as routes that a linked strip's send drives too; an input is linked to the next while its link switch is on.
     */
    private static Object sendsOf(Console console) {
        for (ChannelStrip strip : console.strips) {
            // Strips whose source's channelId is above 3 get no sends.
            if (strip.slot.source.channelId > 3) {
                continue;
            }
            // The prefix is, for example, "Aux/2/Send/", and mix numbers follow from 1 up to the
            // mix type's width, so layOut must already have set layout.mixes.
            String prefix = strip.slot.source.shortName + "/" + (strip.slot.index - strip.slot.source.start + 1) + "/Send/";
            List<blob.mixer.Device> sends = new ArrayList<>();
            for (int mix = 1; mix <= console.layout.mixes.width; ++mix) {
                Parameter<Float> level = console.parameters.createFloat(prefix + mix, 0.0F);
                console.getBus().register(level);
                blob.mixer.Device send = new blob.mixer.Device();
                // Only the first value of each send is filled; the other two stay null.
                send.setFirst(level);
                sends.add(send);
                // Each send is also listed as a route under the strip and its 1-based mix number,
                // which is the index that ChannelSet.getRoute looks for.
                console.buses.add(new blob.bus.Bus(strip, mix, send));
            }
            // Strip devices are keyed by the strip's global slot index and hold its sends in mix
            // order.
            console.stripDevices.add(new blob.bus.StripDevices(strip.slot.index, sends));
            ObservableValue<Boolean> link = (ObservableValue<Boolean>) strip.config.get("link");
            if (link != null) {
                // Only input strips have a link switch. Each change copies the switch's value into
                // the strip's stereo flag; the flag is set only on changes, not at startup.
                link.addObserver((on, source) -> strip.meta.stereo = on);
            }
        }
        return console.stripDevices;
    }

    /**
     * Every group switch here is a boolean that defaults to false and is put on the bus.
     */
    private static Parameter<Boolean> registered(Console console, String key) {
        Parameter<Boolean> value = console.parameters.createBool(key, false);
        console.getBus().register(value);
        return value;
    }

    /** The console's fader layers: from the layer file of the settings folder, else built from the input layout. */
    private static Object layers(Console console) {
        // The file is the first of the manager's layer file names, looked up in the settings
        // folder.
        DefaultLayerManager layers = new DefaultLayerManager(console, new DeviceMap(), AppRuntime.config);
        File file = new File(Settings.folder(), layers.getLayerFileNames()[0]);
        try {
            // A found file is loaded and used as it is. When the file is missing or reading it
            // fails, the layers are cleared instead, and the manager is returned either way.
            if (file.isFile()) {
                layers.loadFile(file);
                return layers;
            }
        } catch (IOException e) {
            // built anew below
        }
        layers.clearLayers();
        return layers;
    }

    /** The strips' direct outs, with their global gain as a console value. */
    private static Object directOuts(Console console) {
        // One global gain, "DirectOut/" followed by the gain key with a default of 0.5, wrapped as
        // a source. channelsPage and preampsPage find this object by its type.
        ParamGroup processor = new ParamGroup("directOut");
        Parameter<Float> gain = console.parameters.createFloat("DirectOut/" + ParamKeys.GAIN, 0.5F);
        console.getBus().register(gain);
        processor.bind(ParamKeys.GAIN, gain);
        return new blob.sources.Source<ChannelStrip>(processor);
    }

    /** The strips of the console side by side, each with its LR assign, pan and meters; input strips with their sources above. */
    private static Widget stripsPage(SessionView view) {
        // One pan section per strip, and a source section only for strips that have source slots,
        // which layOut gives to inputs.
        List<PanSection> sections = new ArrayList<>();
        List<SourceSection> sources = new ArrayList<>();
        for (ChannelStrip strip : view.console.strips) {
            PanSection section = new PanSection(view.context);
            section.bind(strip, view.console);
            sections.add(section);
            if (strip.config.slots.length > 0) {
                SourceSection source = new SourceSection(view.context);
                source.bind(strip, view.console);
                sources.add(source);
            }
        }
        Panel page = new Panel(view.context) {
            /** The sources at the room they ask for, then the strips (LR, pan and meters side by side), each wrapping at the page's width; the page scrolls. */
            @Override
            public void onLayout() {
                float left = this.x;
                float top = this.y;
                float bottom = this.y;
                // Sources are placed before pan sections, whatever order the children were added
                // in.
                List<Widget> placed = new ArrayList<>(sources);
                placed.addAll(sections);
                for (Widget child : placed) {
                    // Pan sections take a fixed 2.8 by 7 units, while other widgets take their
                    // preferred size.
                    blob.view.View.Size size = child instanceof PanSection ? new blob.view.View.Size(Dimens.UNIT_WIDTH * 2.8F, Dimens.UNIT_HEIGHT * 7.0F) : child.getPreferredSize();
                    // A widget wraps only if it is not already at the row's start, so one wider
                    // than the page still gets its own row instead of an endless wrap. The first
                    // pan section always starts a new row, so the strips never share a row with
                    // the sources.
                    if (left > this.x && (left + size.width > this.x + this.width || child == sections.get(0))) {
                        left = this.x;
                        top = bottom + Dimens.gap;
                    }
                    child.setBounds(left, top, size.width, size.height);
                    left += size.width + Dimens.gap;
                    // bottom follows the tallest widget so far, so the next row clears every
                    // widget in the row above.
                    bottom = Math.max(bottom, top + size.height);
                }
            }
        };
        sections.forEach(page::addChild);
        sources.forEach(page::addChild);
        return page;
    }

    /** The input channels' sources from the 8-channel blocks, and a switch for each block's source that steps through its choices. */
    private static Widget inputsPage(SessionView view) {
        // One button per source selector of the component's 8-channel blocks.
        UserDevice device = component(view.console, UserDevice.class);
        PatchPage page = new PatchPage(view, device);
        for (int i = 0; i < device.selectors.getValue().length; ++i) {
            RoutingModel block = device.block(i);
            ObservableValue<Integer> selector = device.selectors.getValue()[i];
            ActionButton button = new ActionButton(view.context, block.name, i);
            // Each press moves the selector to the next item and wraps around; with 3 items, 2
            // goes to 0.
            button.listener = id -> selector.set((selector.getValue() + 1) % block.createItems().length, button);
            selector.addObserver((value, source) -> button.setText(block.name));
            page.addControl(button);
        }
        return page;
    }

    /** The I/O patch page, with the settings of the input point that feeds the chosen output. */
    private static Widget ioPatchPage(SessionView view) {
        // The patch page runs over the RoutingMap that ioPatch made.
        PatchPage page = new PatchPage(view, component(view.console, blob.routing6.RoutingMap.class));
        blob.routing6.InputPointControls input = new blob.routing6.InputPointControls(view.context);
        input.widgets.forEach(page::addControl);
        // Selecting a patch entry passes it to the input-point controls, so they show the point
        // that feeds the chosen output.
        page.onSelect = input::select;
        return page;
    }

    /** The large I/O patch: the inputs, user signals and sources of the console, and each output's source. */
    private static Object ioPatch(Console console) {
        // The aliases are set before the map is made, so inputs, auxes and buses are the same
        // objects as channels, aux inputs and mixes.
        console.layout.inputs = console.layout.channels;
        console.layout.auxes = console.layout.auxInputs;
        console.layout.buses = console.layout.mixes;
        blob.routing6.RoutingMap map = new blob.routing6.RoutingMap(console);
        // The sources need the map itself, so they are attached after the map is made.
        map.routing = new RouterSources(console, map);
        return map;
    }

    /** The console's input sockets: whether each is connected (a console value), feeding its input strip. */
    private static HardwareChannel[] inputPorts(Console console) {
        // One port per input strip, in strip order; port 0 is keyed "IO/1/Connected" and lists
        // input strip 0 as its connection.
        List<ChannelStrip> inputs = console.stripsOf(console.layout.channels);
        HardwareChannel[] ports = new HardwareChannel[inputs.size()];
        for (int i = 0; i < ports.length; ++i) {
            Parameter<Boolean> connected = console.parameters.createBool("IO/" + (i + 1) + "/Connected", false);
            console.getBus().register(connected);
            ports[i] = new HardwareChannel(connected);
            ports[i].connections.add(inputs.get(i));
        }
        return ports;
    }

    /** A dLive-style MixRack: the input channels are the patch's, the mixes, matrices and mains the signal generator's destinations; each input's enabled flag and index are local until the sync buffer brings them. */
    private static MixerState mixRack(Console console) {
        // The model has two channel types, mixes and DCAs, and no colour slots for any index. It
        // reads the mix width from layout.mixes, so layOut must already have run.
        MixerState state = new MixerState(console.getBus(), new blob.mixer4.MixerModel() {
            {
                // the mixes and the dLive's 24 DCAs that a channel is assigned to
                this.mixType.width = console.layout.mixes.width;
                this.dcaType.width = 24;
            }

            @Override
            public List<Channel> getChannelTypes() {
                return List.of(this.mixType, this.dcaType);
            }

            @Override
            protected blob.mixer4.ChannelLayout createLayout() {
                return new blob.mixer4.ChannelLayout() {
                    @Override
                    public List<blob.mixer4.ChannelColor> getSlots(int index) {
                        return List.of();
                    }
                };
            }

            @Override
            public String getKey() {
                return "dlive";
            }
        });
        // The state shares the console's strip array itself, not a copy.
        state.strips = console.strips;
        // 16 FX racks, 8 UltraFX units, 64 DynFX units
        state.routeTable = new DeviceSession.RoutingTable(IntStream.range(0, 16).boxed().toList(), IntStream.range(0, 8).boxed().toList(), IntStream.range(0, 64).boxed().toList());
        // The model's named types point at the layout's types; the six others below are blank
        // types of width 0.
        ConsoleModel model = state.consoleModel = new ConsoleModel(console.layout);
        model.inputChannels = console.layout.channels;
        model.mainChannel = console.layout.mains;
        model.mixChannel = console.layout.mixes;
        model.matrixChannel = console.layout.matrices;
        for (Channel none : new Channel[] {model.channelX = new Channel("", "", 0), model.channelK = new Channel("", "", 0), model.channelW = new Channel("", "", 0),
                model.channelJ = new Channel("", "", 0), model.channelY = new Channel("", "", 0), model.channelF = new Channel("", "", 0)}) {
            none.width = 0;
        }
        // Input strip i, counted from the input type's start, gets an enabled flag of true and its
        // zero-based index as local values that are not on the bus.
        for (int i = 0; i < model.inputChannels.width; ++i) {
            console.strips[model.inputChannels.start + i].config.bind(ParamKeys.ENABLED, blob.values.Values.of(true));
            console.strips[model.inputChannels.start + i].config.bind("index", blob.values.Values.of(i));
        }
        return state;
    }

    /** A channel controller per MixRack strip, its view made at once so that the sync reads its values ("ch/<strip>/..."). */
    private static ChannelView[] channelControllers(Console console) {
        // Needs the MixerState that mixRack made, so mixRack must be an earlier component.
        ChannelControllerFactory factory = new ChannelControllerFactory(component(console, MixerState.class), null);
        ChannelView[] views = new ChannelView[console.strips.length];
        for (int i = 0; i < views.length; ++i) {
            // Each controller gets a one-strip copy of the strip's type, starting at the strip's
            // global index and named after its label.
            Channel channel = new Channel(console.strips[i].slot.source);
            channel.start = console.strips[i].slot.index;
            channel.width = 1;
            channel.name = console.strips[i].getLabel().getText();
            views[i] = (ChannelView) factory.createController(channel).createView();
        }
        return views;
    }

    /** The chosen strip's channel controller view: its name, the level and send sections with their tabs, its mix, and its bus and DCA assignments. */
    private static Widget channelControllersPage(SessionView view) {
        // Depends on the channelControllers component.
        ChannelView[] views = component(view.console, ChannelView[].class);
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                float left = this.x;
                float top = this.y;
                for (Widget child : this.children) {
                    // Cells are fixed at 1.5 units wide. A row breaks when the next cell would not
                    // fit, and also before each text label that is not at the row's start, so
                    // every section heading begins a line.
                    if (left + Dimens.UNIT_WIDTH * 1.5F > this.x + this.width || child instanceof TextLabel && left > this.x) {
                        left = this.x;
                        top += Dimens.rowHeight;
                    }
                    child.setBounds(left, top, Dimens.UNIT_WIDTH * 1.5F, Dimens.lineHeight);
                    left += Dimens.UNIT_WIDTH * 1.5F + Dimens.gap;
                }
            }
        };
        ChoiceField channel = new ChoiceField(view.context, "Channel") {
            @Override
            public void onSelection(Integer index, Object source) {
                // Keeps the first child, the channel chooser, and rebuilds everything after it for
                // the chosen view.
                page.children().stream().skip(1).forEach(page::removeChild);
                ChannelView shown = views[index];
                ChannelStrip strip = ((ChannelPanelState) shown.panel).owner.strip;
                // The button's text is read from the name field each time it is drawn, so it
                // follows renames.
                ActionButton name = new ActionButton(view.context, "") {
                    @Override
                    public String getText() {
                        return "Name: " + shown.labels.name.field.getText();
                    }
                };
                name.listener = id -> {
                    TextInputDialog dialog = new TextInputDialog(view.context, "Rename " + shown.labels.name.title, shown.labels.name.field.getText(), "Name", "Ok");
                    dialog.setOnSubmit(text -> {
                        // The new name is written through the view's name field, with the button
                        // as the source of the change.
                        shown.labels.name.field.onValueChanged(text, name);
                        return true;
                    });
                    dialog.open();
                };
                page.addChild(name);
                SectionModule[] sections = {shown.level, shown.send};
                for (int s = 0; s < sections.length; ++s) {
                    page.addChild(new TextLabel(view.context, s == 0 ? "Level" : "Send"));
                    // Only tabs 0 to 5 that the section enables get a button.
                    for (int tab = 0; tab < 6; ++tab) {
                        if (((TabHost) sections[s]).isTabEnabled(tab)) {
                            ActionButton button = new ActionButton(view.context, "Tab " + tab, tab);
                            TabHost host = (TabHost) sections[s];
                            button.listener = id -> {
                                // After the tab is applied, the same selection is shown again, so
                                // the sections and controls reflect the new tab.
                                host.applyTab(id);
                                this.onSelection(index, this);
                            };
                            page.addChild(button);
                        }
                    }
                    DspState state = s == 0 ? strip.getLevelState() : strip.getSendState();
                    // When the strip has no state for the section, only its heading and tab
                    // buttons appear.
                    if (state != null) {
                        controls(page, state.enabled, state.levelLeft, state.trim, state.pan);
                    }
                }
                page.addChild(new TextLabel(view.context, "Mix"));
                // The mix section has only an on switch and a level.
                controls(page, shown.mix.enabled, shown.mix.level, null, null);
                page.addChild(new TextLabel(view.context, "Buses"));
                for (int i = 0; i < shown.mapping.routes.length; ++i) {
                    ToggleButton bus = new ToggleButton(view.context, "Mix " + (i + 1));
                    bus.bind(shown.mapping.routes[i]);
                    page.addChild(bus);
                }
                page.addChild(new TextLabel(view.context, "DCAs"));
                for (int i = 0; i < shown.mapping.assignments.length; ++i) {
                    ToggleButton dca = new ToggleButton(view.context, "DCA " + (i + 1));
                    dca.bind(shown.mapping.assignments[i]);
                    page.addChild(dca);
                }
                page.onLayout();
            }
        };
        // One option per controller view, labelled by the strip at the same index;
        // channelControllers made one view per strip.
        SourceOption[] options = new SourceOption[views.length];
        for (int i = 0; i < options.length; ++i) {
            options[i] = new SourceOption(view.console.strips[i].getLabel().getText());
        }
        page.addChild(channel);
        // The chooser is added first and bound last, so onSelection's skip(1) always keeps it.
        channel.bindOptions(blob.values.Values.of(0), options);
        return page;
    }

    /** An on switch and level, trim and pan knobs, those that the section has. */
    private static void controls(Panel page, ObservableValue<Boolean> enabled, ObservableValue<Float> level, ObservableValue<Float> trim, ObservableValue<Float> pan) {
        ToggleButton on = new ToggleButton(page.context, "On");
        on.bind(enabled);
        page.addChild(on);
        String[] names = {"Level", "Trim", "Pan"};
        ObservableValue<Float>[] values = new ObservableValue[] {level, trim, pan};
        for (int i = 0; i < names.length; ++i) {
            // Missing values are skipped, so a section shows only the knobs it has, always after
            // its on switch.
            if (values[i] != null) {
                Knob knob = new Knob(page.context);
                knob.bind(values[i], names[i]);
                knob.setFormatter(new Formats.Decimal(page.context, 5, 2));
                page.addChild(knob);
            }
        }
    }

    /**
     * The generator's context carries the console model that mixRack made, so mixRack must come
     * before it.
     */
    private static ChannelSettings signalGenerator(Console console) {
        DeviceMap device = new DeviceMap();
        return new ChannelSettings(device, new PortMapper(device.addressSpace().address(4100)), console.getBus(),
                new ConsoleContext(console.parameters, component(console, MixerState.class).consoleModel));
    }

    /** The signal generator: waveform, mute, trim and balance knobs and a switch per destination channel side. */
    private static Widget signalGeneratorPage(SessionView view) {
        // Depends on the signalGenerator component.
        ChannelSettings generator = component(view.console, ChannelSettings.class);
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < this.children.size(); ++i) {
                    // Seven controls a row: child 9 goes to column 2, row 1.
                    this.children.get(i).setBounds(this.x + i % 7 * Dimens.UNIT_WIDTH * 2.1F, this.y + i / 7 * Dimens.lineHeight * 1.2F, Dimens.UNIT_WIDTH * 2.0F, Dimens.lineHeight);
                }
            }
        };
        ChoiceParam waves = ((Parameter<Integer>) generator.getWaveform()).choices;
        ActionButton wave = new ActionButton(view.context, waves.items[generator.getWaveform().getValue()].label);
        // Each press moves the waveform to the next choice and wraps to the first; the observer
        // keeps the button's label matched to the waveform.
        wave.listener = id -> generator.getWaveform().set((generator.getWaveform().getValue() + 1) % waves.items.length, wave);
        generator.getWaveform().addObserver((now, source) -> wave.setText(waves.items[now].label));
        page.addChild(wave);
        ToggleButton mute = new ToggleButton(view.context, "Mute");
        mute.bind(generator.getMute());
        page.addChild(mute);
        page.addChild(blob.effect2.RackPage.control(view.context, generator.getTrim()));
        page.addChild(blob.effect2.RackPage.control(view.context, generator.getBalance()));
        LabeledValue<String>[] labels = generator.getLabels(view.console);
        // One switch per destination label, bound to the flag at the same index.
        for (int i = 0; i < labels.length; ++i) {
            ToggleButton flag = new ToggleButton(view.context, labels[i].label);
            flag.bind(generator.getChannelFlags()[i]);
            page.addChild(flag);
        }
        return page;
    }

    /** Each input socket's connection, whose Apply keeps the channel's connection type ("sqConType") as a local preference. */
    /** The FX sends of the console's FX-send table, each with its name and number of inputs as console values. */
    private static Object fxSends(Console console) {
        // Reads the DeviceContext at components.get(0), so this must be added after it.
        RoutingBase routing = ((DeviceContext<?>) console.components.get(0)).getRouting();
        List<EffectSend> sends = new ArrayList<>();
        for (ConfigurablePort entry : routing.getTracks().findGroup(35).items) {
            // Each entry of track group 35 gets a name and an input count keyed by its port id
            // plus 1. For example, port 0 gets "FxSend/1/Name" with the default "FX Send 1" and
            // "FxSend/1/Inputs" set to 0.
            Parameter<String> name = console.parameters.createText("FxSend/" + (entry.portId + 1) + "/Name", "FX Send " + (entry.portId + 1));
            Parameter<Integer> inputs = console.parameters.createInt("FxSend/" + (entry.portId + 1) + "/Inputs", 0);
            console.getBus().register(name);
            console.getBus().register(inputs);
            sends.add(new EffectSend("FX " + (entry.portId + 1), name, entry, inputs, routing.getGroup(35), console.getBus()));
        }
        return new DeviceList<>("FxSend", sends);
    }

    /** A cell per FX send (mode, Apply, route), made by the FX-send cell factory, four to a row. */
    private static Widget fxSendsPage(SessionView view) {
        // The static current list is set before any cell is made; cells are then made by index
        // from 0 up to its size.
        DeviceList.current = component(view.console, DeviceList.class);
        ViewFactory factory = new ViewFactory(new AppContext(view));
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < this.children.size(); ++i) {
                    // Four cells a row, each 3.9 units wide on a 4-unit pitch and 3.4 lines tall
                    // on a 3.6-line pitch.
                    this.children.get(i).setBounds(this.x + i % 4 * Dimens.UNIT_WIDTH * 4.0F, this.y + i / 4 * Dimens.lineHeight * 3.6F, Dimens.UNIT_WIDTH * 3.9F, Dimens.lineHeight * 3.4F);
                }
            }
        };
        for (int i = 0; i < DeviceList.current.entries.size(); ++i) {
            Cell.Labeled cell = (Cell.Labeled) factory.createChannel(i);
            cell.initialize(new ChannelRef(i), null);
            page.add(cell);
        }
        return page;
    }

    private static Widget connectionsPage(SessionView view) {
        // One connection panel per input port from inputPorts, eight a row, each given the port's
        // zero-based index.
        HardwareChannel[] ports = component(view.console, HardwareChannel[].class);
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < this.children.size(); ++i) {
                    this.children.get(i).setBounds(this.x + i % 8 * Dimens.UNIT_WIDTH * 2.1F, this.y + i / 8 * Dimens.lineHeight * 2.2F, Dimens.UNIT_WIDTH * 2.0F, Dimens.lineHeight * 2.0F);
                }
            }
        };
        for (int i = 0; i < ports.length; ++i) {
            ConnectionPanel panel = new ConnectionPanel(new AppContext(view));
            panel.bind(new ChannelConfig(i), ports[i]);
            page.addChild(panel);
        }
        return page;
    }

    /** A button that shows the name and the value's choice and steps the value through the choices. */
    private static ActionButton stepper(SessionView view, String name, ObservableValue<Integer> value, List<LabeledValue<?>> choices) {
        ActionButton button = new ActionButton(view.context, name);
        // Shows the name with the label of the choice equal to the value, or "-" when none
        // matches.
        ValueObserver<Integer> show = (now, source) -> button.setText(name + " " + choices.stream().filter(c -> c.value == value.getValue()).map(c -> c.label).findFirst().orElse("-"));
        button.listener = id -> {
            // indexOf gives -1 for a value outside the list, so the press goes to the first
            // choice. Otherwise it moves one on and wraps: with three choices, the third goes back
            // to the first.
            int at = choices.stream().map(c -> c.value).toList().indexOf(value.getValue());
            value.set(choices.get((at + 1) % choices.size()).value, button);
        };
        value.addObserver(show);
        // Called once at once, so the text is right before any change comes.
        show.dataChanged(value.getValue(), null);
        return button;
    }

    /** The dSnake and USB outputs' sources, with the global USB tap, direct-out tap and the direct outs' follow switches. */
    private static Widget snakePage(SessionView view) {
        RoutingConfig routing = component(view.console, RoutingConfig.class);
        PatchPage page = new PatchPage(view, routing);
        // Both taps step through their own choices and wrap, and each button's label follows its
        // value.
        for (IntParam value : List.of((IntParam) routing.usbAudioTap, (IntParam) routing.directOutTap)) {
            ActionButton button = new ActionButton(view.context, value.choices.items[value.getValue()].label);
            button.listener = id -> value.set((value.getValue() + 1) % value.choices.items.length, button);
            value.addObserver((now, source) -> button.setText(value.choices.items[now].label));
            page.addControl(button);
        }
        // AES out and alt out take a send target, the global USB source an input
        List<LabeledValue<?>> inputs = new ArrayList<>();
        // The USB source's choices are the local source ports, each labelled as the port and
        // valued by its port id.
        routing.groupsFor(RoutingConfig.SOURCE_LOCAL_ID).forEach(track -> track.items.forEach(port -> inputs.add(LabeledValue.of(port.getLabel(), port.portId))));
        // AES and Alt each get their own copy of the send-target list.
        page.addControl(stepper(view, "AES", routing.aesOut, new ArrayList<>(routing.buildSendTargets())));
        page.addControl(stepper(view, "Alt", routing.altOut, new ArrayList<>(routing.buildSendTargets())));
        page.addControl(stepper(view, "USB", routing.globalUsbSource, inputs));
        ToggleButton fader = new ToggleButton(view.context, "Follow fader");
        fader.bind(routing.followFader);
        page.addControl(fader);
        ToggleButton mute = new ToggleButton(view.context, "Follow mute");
        mute.bind(routing.followMute);
        page.addControl(mute);
        return page;
    }

    /** A channel strip view for each input strip with a preamp model: preamp, level, meter, buses and direct out. */
    private static Widget channelsPage(SessionView view) {
        // The direct-out source from directOuts, shared by every strip view.
        blob.sources.Source<?> source = component(view.console, blob.sources.Source.class);
        Panel page = new Panel(view.context) {
            /** Each strip at the room its sections ask for (its preamp's model's controls), wrapping at the page's width; the page scrolls. */
            @Override
            public void onLayout() {
                float left = this.x, top = this.y, bottom = this.y;
                for (int i = 0; i < this.children.size(); ++i) {
                    blob.view.View.Size size = this.children.get(i).getPreferredSize();
                    // Each strip takes at least 3 units, with 0.1 unit between strips, and wraps
                    // like the strips page.
                    float width = Math.max(size.width, Dimens.UNIT_WIDTH * 3.0F);
                    if (left > this.x && left + width > this.x + this.width) {
                        left = this.x;
                        top = bottom + Dimens.gap;
                    }
                    this.children.get(i).setBounds(left, top, width, size.height);
                    left += width + Dimens.UNIT_WIDTH * 0.1F;
                    bottom = Math.max(bottom, top + size.height);
                }
            }
        };
        for (ChannelStrip strip : view.console.strips) {
            // Only strips with a preamp model group, which are the input strips, get a view.
            if (strip.processor.getChild("preModel") != null) {
                blob.routing2.ChannelStrip channel = new blob.routing2.ChannelStrip(new AppContext(view)) {
                    /** A rebuilt preamp places the strips again at their new room. */
                    @Override
                    public void invalidate() {
                        page.onLayout();
                    }
                };
                channel.configure(strip, source);
                page.addChild(channel);
            }
        }
        return page;
    }

    /** A chosen input channel's parameters, each a choice or a knob that writes the console value, under its title and key. */
    private static Widget inputPage(SessionView view, int inputs, java.util.function.IntFunction<java.util.Map<String, Parameter<?>>> parameters) {
        // The chosen input is a local value starting at 0, so input 1 is shown first.
        ObservableValue<Integer> input = blob.values.Values.of(0);
        blob.field.ChoiceField chooser = new blob.field.ChoiceField(view.context, "Input");
        chooser.bindOptions(input, IntStream.range(0, inputs).mapToObj(i -> new SourceOption("Input " + (i + 1))).toArray(SourceOption[]::new));
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < this.children.size(); ++i) {
                    // Widget i sits in column (i + 1) % 2 and row (i + 1) / 2. The chooser (i = 0)
                    // lands in the right column of row 0; then label 1 goes left in row 1 and its
                    // control (2) goes right in row 1. Each parameter thus gets its own row.
                    this.children.get(i).setBounds(this.x + Dimens.gap * 2.0F + (i + 1) % 2 * Dimens.buttonUnit * 2.0F, this.y + Dimens.gap * 2.0F + (i + 1) / 2 * Dimens.rowHeight,
                            Dimens.buttonUnit * 2.0F - Dimens.gap, Dimens.lineHeight);
                }
            }
        };
        // Clears the page and adds the chooser and then a label and control for each parameter of
        // the chosen input. The label uses the descriptor's title when there is one, else the
        // spec's label, followed by the key in brackets.
        Runnable show = () -> {
            page.children().forEach(page::removeChild);
            page.addChild(chooser);
            parameters.apply(input.get()).forEach((key, value) -> {
                page.addChild(new TextLabel(view.context, (value.getDescriptor() != null ? value.getDescriptor().title : value.getSpec().getLabel()) + " (" + key + ")"));
                page.addChild(blob.effect2.RackPage.control(view.context, value));
            });
            page.onLayout();
        };
        // Every change of input rebuilds the page, and the first build runs at once.
        input.addObserver((value, source) -> show.run());
        show.run();
        return page;
    }

    /** The Qu model of the session. */
    private static QuMixer quMixer(SessionView view) {
        return (QuMixer) ((AppSession) view.session).model;
    }

    /** Each Qu input's row of the send grid: a knob per console value of its mono and its stereo send. */
    @SuppressWarnings("unchecked")
    private static Widget quSendsPage(SessionView view) {
        // Takes the session's model as a mixer model.
        QuMixer mixer = quMixer(view);
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < this.children.size(); ++i) {
                    // Six widgets a row, in child order.
                    this.children.get(i).setBounds(this.x + Dimens.gap + i % 6 * Dimens.buttonUnit * 1.9F, this.y + Dimens.gap + i / 6 * Dimens.rowHeight,
                            Dimens.buttonUnit * 1.8F, Dimens.lineHeight);
                }
            }
        };
        for (int channel = 0; channel < mixer.layout.inputType.width; ++channel) {
            ChannelStrip strip = mixer.strips[mixer.layout.inputType.start + channel];
            page.addChild(new TextLabel(view.context, strip.config.name.getText()));
            // Two sends per input, send 0 mono and send 1 stereo. Each has up to three values, and
            // null ones are skipped.
            for (int send = 0; send < 2; ++send) {
                // The grid cell is asked for the device at the strip's slot number and the send
                // number.
                blob.mixer.Device device = new blob.qusends.GridCell(strip, mixer, send).getDevice(strip.meta.slot, send);
                ObservableValue<?>[] values = {device.first, device.second, device.third()};
                for (int i = 0; i < values.length; ++i) {
                    if (values[i] != null) {
                        page.addChild(rawKnob(view.context, (ObservableValue<Integer>) values[i], (send == 0 ? "Mono send " : "Stereo send ") + (i + 1)));
                    }
                }
            }
        }
        return page;
    }

    /** A knob over a raw 16-bit console value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static blob.knobs.Knob rawKnob(blob.ui.UiContext context, ObservableValue<Integer> raw, String label) {
        blob.knobs.Knob knob = new blob.knobs.Knob(context);
        knob.bind((ObservableValue) new blob.mapping.MappedValue(raw) {
            @Override
            public Object toView(Object value) {
                // The raw value over 65535 gives a 0..1 position; for example, 32768 gives about
                // 0.500008.
                return (Integer) value / 65535.0F;
            }

            @Override
            public Object toSource(Object position) {
                // Positions round back to the nearest raw step, so 0.5 becomes
                // Math.round(32767.5), which is 32768.
                return Math.round((Float) position * 65535.0F);
            }
        }, label);
        return knob;
    }

    /** The CQ engine of the session. */
    private static blob.engine.DeviceEngine engine(SessionView view) {
        return (blob.engine.DeviceEngine) ((AppSession) view.session).model;
    }

    /**
     * The CQ faders, each with its solo and (strips 15 and 16) its mute, and the meter of its strip; the DCAs
     * where the console has them, each switched and named; the meters of the other strips. Two rows a line.
     */
    private static Widget cqMixerPage(SessionView view) {
        // The fader specs are the members of the engine's first strip group.
        blob.engine.DeviceEngine engine = engine(view);
        List<Widget[]> rows = new ArrayList<>();
        List<blob.controls.FaderSpec> faders = engine.stripSpecs.get(0).members;
        for (int i = 0; i < engine.strips.length; ++i) {
            Slot slot = engine.strips[i].slot;
            String name = slot.source.shortName + " " + (slot.index - slot.source.start + 1);
            blob.levelmeter.LevelMeter meter = new blob.levelmeter.LevelMeter(view.context) {
                @Override
                public float fill() {
                    // The fill maps -60 dB to 0 and 0 dB to 1, clamped at both ends: -30 dB gives
                    // 0.5, and +6 dB gives 1. The strip's global slot index picks its level from
                    // the meter timeline.
                    return Math.max(0.0F, Math.min(1.0F, (((blob.meter.MeterTimeline) engine.meters).level(slot.index) + 60.0F) / 60.0F));
                }
            };
            // Strips past the fader list get only a label and a meter.
            if (i >= faders.size()) {
                rows.add(new Widget[] {new TextLabel(view.context, name), meter});
                continue;
            }
            blob.slider.Slider fader = new blob.slider.Slider(view.context);
            fader.bind(faders.get(i).value, name);
            ToggleButton solo = new ToggleButton(view.context, "Solo");
            solo.bind(faders.get(i).solo);
            ToggleButton mute = new ToggleButton(view.context, "Mute");
            if (faders.get(i).mute != null) {
                mute.bind(faders.get(i).mute);
            }
            // The mute button joins the row only when the spec has a mute.
            rows.add(faders.get(i).mute == null ? new Widget[] {fader, solo, meter} : new Widget[] {fader, solo, meter, mute});
        }
        for (blob.dca.DcaGroup dca : engine.dcaGroups) {
            ToggleButton on = new ToggleButton(view.context, "DCA " + (dca.index + 1));
            on.bind(dca.volume);
            blob.textinput.TextInput name = new blob.textinput.TextInput(view.context, "Name");
            name.bind(dca.name);
            // Each DCA row is inserted right after the fader rows, before the meter-only rows.
            // With DCAs in index order from 0, each insert position is at most the list's size.
            rows.add(faders.size() + dca.index, new Widget[] {on, name});
        }
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int r = 0; r < rows.size(); ++r) {
                    for (int c = 0; c < rows.get(r).length; ++c) {
                        rows.get(r)[c].setBounds(this.x + Dimens.gap * 2.0F + (r % 2 * 4.5F + c) * Dimens.buttonUnit * 1.1F, this.y + Dimens.gap * 2.0F + r / 2 * Dimens.rowHeight,
                                Dimens.buttonUnit, Dimens.lineHeight);
                    }
                }
            }
        };
        rows.forEach(row -> java.util.Arrays.stream(row).forEach(page::addChild));
        return page;
    }

    /** The CQ FX units, each with its effect; the chosen unit's effect type, and its effect's parameters (the FX-Assist preset among them). */
    private static Widget cqFxPage(SessionView view) {
        // The first unit is chosen at first. The one-element arrays let the lambdas below change
        // the choice and call show again.
        blob.slots.SlotBase<?>[] units = engine(view).effects;
        blob.slots.SlotBase<?>[] chosen = {units[0]};
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                blob.effects3.RackPage.layOutGrid(this);
            }
        };
        Runnable[] show = new Runnable[1];
        show[0] = () -> {
            page.children().forEach(page::removeChild);
            for (blob.slots.SlotBase<?> unit : units) {
                // The chosen unit's button is marked with "> ", and any press rebuilds the whole
                // page.
                ActionButton button = new ActionButton(view.context, (unit == chosen[0] ? "> " : "") + "FX " + (unit.slotId + 1) + ": " + unit.module.getName());
                button.listener = id -> {
                    chosen[0] = unit;
                    show[0].run();
                };
                page.addChild(button);
            }
            page.addChild(blob.effect2.RackPage.typeField(view.context, chosen[0]));
            // Values without a control are left out.
            for (ObservableValue<?> value : blob.effect2.RackPage.values(chosen[0].module)) {
                Widget control = blob.effect2.RackPage.control(view.context, value);
                if (control != null) {
                    page.addChild(control);
                }
            }
            page.onLayout();
        };
        // Changing any unit's effect type rebuilds the page, so the type field and controls
        // follow.
        for (blob.slots.SlotBase<?> unit : units) {
            unit.selector.addObserver((value, source) -> show[0].run());
        }
        show[0].run();
        return page;
    }

    /** The console's mixer-state block (60 channels of 232 bytes), read into channel states whenever it comes. */
    private static Object mixState(Console console) {
        // The block is a byte array that starts empty.
        Parameter<byte[]> block = new Parameter<>("Mix/State", byte[].class, new byte[0]);
        // Every update replaces console.mixState with a bank read from the new bytes; the old bank
        // is not changed.
        block.addListener((bytes, source) -> console.mixState = new blob.mixstate.ChannelBank(new blob.app.BinaryReader(bytes)));
        console.getBus().register(block);
        return block;
    }

    /** An input strip's QuickChannel; a button per input strip shows that strip's. */
    private static Widget quickChannelPage(SessionView view) {
        // The first input's view is shown at first.
        Widget[] shown = {view.console.quickChannels[0].createView(view.context)};
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < view.console.quickChannels.length; ++i) {
                    // The buttons split the page's width equally in one row, and the shown view
                    // fills the rest below it.
                    this.children.get(i).setBounds(this.x + i * this.width / view.console.quickChannels.length, this.y, this.width / view.console.quickChannels.length - Dimens.gap, Dimens.lineHeight);
                }
                shown[0].setBounds(this.x, this.y + Dimens.rowHeight, this.width, this.height - Dimens.rowHeight);
            }
        };
        for (int i = 0; i < view.console.quickChannels.length; ++i) {
            ActionButton button = new ActionButton(view.context, view.console.strips[i].config.meta.getName(), i);
            button.listener = index -> {
                // Swaps the shown view for the pressed input's, which is made anew each time, and
                // lays the page out again.
                page.removeChild(shown[0]);
                page.addChild(shown[0] = view.console.quickChannels[index].createView(view.context));
                page.onLayout();
            };
            page.addChild(button);
        }
        page.addChild(shown[0]);
        return page;
    }

    /** The insert points of the input strips: left and right insert channel, each one's switch, and the strip's insert. */
    private static Widget insertsPage(SessionView view) {
        // Option 0 is "None", and options 1 to n name the insert channels from "Ins 1".
        SourceOption[] options = new SourceOption[view.console.insertBank.entries.length + 1];
        options[0] = new SourceOption("None");
        for (int i = 1; i < options.length; ++i) {
            options[i] = new SourceOption("Ins " + i);
        }
        List<InsertSection> sections = new ArrayList<>();
        for (int i = 0; i < view.console.insertBank.entries.length; ++i) {
            InsertSection section = new InsertSection(view.context);
            section.bind(new StripView(i, options), new StripColor());
            sections.add(section);
        }
        Panel page = new Panel(view.context) {
            /** Each section at the size it asks for, as many a row as the page's width holds; the page scrolls. */
            @Override
            public void onLayout() {
                // As many columns as 2.1 units fit, at least one; for example, a width of 10 units
                // gives 4 columns.
                int columns = Math.max(1, (int) (this.width / (Dimens.UNIT_WIDTH * 2.1F)));
                for (int i = 0; i < sections.size(); ++i) {
                    blob.view.View.Size size = sections.get(i).getPreferredSize();
                    // The row pitch uses each section's own preferred height plus a gap.
                    sections.get(i).setBounds(this.x + i % columns * Dimens.UNIT_WIDTH * 2.1F, this.y + i / columns * (size.height + Dimens.gap), size.width, size.height);
                }
            }
        };
        sections.forEach(page::addChild);
        return page;
    }

    /** The preamp model of each input strip, with the chosen model's controls, and its direct out. */
    private static Widget preampsPage(SessionView view) {
        List<PreampPanel> panels = new ArrayList<>();
        List<DirectOutPanel> outs = new ArrayList<>();
        // Finds the same direct-out source as component() would, first match by type.
        blob.sources.Source<?> source = (blob.sources.Source<?>) view.console.components.stream().filter(blob.sources.Source.class::isInstance).findFirst().orElseThrow();
        Panel page = new Panel(view.context) {
            /** Each preamp at the room its model's controls ask for, its direct out beside it, wrapping at the page's width; the page scrolls. */
            @Override
            public void onLayout() {
                float left = this.x;
                float top = this.y;
                float bottom = this.y;
                for (int i = 0; i < panels.size(); ++i) {
                    blob.view.View.Size size = panels.get(i).getPreferredSize();
                    // A preamp takes at least 3 by 3.8 units, and its direct out sits one unit
                    // wide beside it. The wrap test counts both, so a pair never splits across
                    // rows.
                    float width = Math.max(size.width, Dimens.UNIT_WIDTH * 3.0F);
                    float height = Math.max(size.height, Dimens.UNIT_HEIGHT * 3.8F);
                    if (left > this.x && left + width + Dimens.UNIT_WIDTH > this.x + this.width) {
                        left = this.x;
                        top = bottom + Dimens.gap;
                    }
                    panels.get(i).setBounds(left, top, width, height);
                    outs.get(i).setBounds(left + width + Dimens.gap, top, Dimens.UNIT_WIDTH, height);
                    left += width + Dimens.UNIT_WIDTH + Dimens.gap * 3.0F;
                    bottom = Math.max(bottom, top + height);
                }
            }
        };
        for (ChannelStrip strip : view.console.strips) {
            // Panels and direct outs are added in pairs, so panels.get(i) and outs.get(i) belong
            // to the same strip.
            if (strip.processor.getChild("preModel") != null) {
                // The panel gets the page's rebuild, which it can call when its model changes.
                PreampPanel panel = new PreampPanel(new AppContext(view), page::rebuild);
                panel.setPreamp((ParamGroup) strip.processor.getChild("preModel"));
                panels.add(panel);
                page.addChild(panel);
                DirectOutPanel out = new DirectOutPanel(new AppContext(view));
                out.configure(strip, source);
                outs.add(out);
                page.addChild(out);
            }
        }
        return page;
    }

    static {
        // Runs after HIDDEN is set, because findByKey reads HIDDEN through all(); this block must
        // stay below that field. The page is added straight to the list, which is the same as
        // calling page().
        REGISTRY.findByKey("x32").pages.add(new SessionView.Page(113, "Snippets", view -> view.openPage(new SnippetPage(new AppContext(view)))));
        REGISTRY.findByKey("x32").page(0, "Inputs", MixerDefinition::inputsPage)
                .page(0, "Outputs", view -> new PatchPage(view, component(view.console, RoutingProvider.class)));
    }

    static {
        // channels() is called again with the same counts the family's chain set, and the RTA is
        // added as a component.
        REGISTRY.findByKey("x32").channels(32, 8, 8, 16, 1, 6).component(MixerDefinition::rta)
                .page(100, "RTA", view -> view.console.components.stream().filter(DecayAnalyzer.class::isInstance).map(DecayAnalyzer.class::cast)
                        .findFirst().orElseThrow().createView(view.context))
                .page(47, "Auto EQ", MixerDefinition::autoEqPage);
        // Replaces the earlier counts for the family with id 11, taking FX returns from 8 to 16,
        // so 100 strips in all.
        REGISTRY.findByKey("wing").channels(48, 8, 16, 16, 4, 8);
        // Both families get the same USB player component, project component and three pages,
        // appended after their existing ones.
        for (String key : new String[] {"x32", "wing"}) {
            REGISTRY.findByKey(key).component(MixerDefinition::usbPlayer).component(ConsoleProject::new)
                    .page(67, "USB Player", view -> view.openPage(new UsbPlayerModule(new AppContext(view))))
                    .page(119, "USB Player Config", view -> view.openPage(new UsbPlayerConfig(new AppContext(view))))
                    .page(0, "Tracks", ConsoleProject::page);
        }
    }

    /** The RTA page's analyzer, and the console's RTA that reads its source. */
    private static Object rta(Console console) {
        // The analyzer's source feeds the console's RTA, which is registered on the bus after the
        // EQs.
        DecayAnalyzer analyzer = new DecayAnalyzer(new ExtendedMixer(console));
        console.rta = new RtaSource(analyzer.source);
        for (ChannelStrip strip : console.strips) {
            String prefix = strip.slot.source.shortName + "/" + (strip.slot.index - strip.slot.source.start + 1) + "/";
            // Types are compared by identity with the layout's, so layOut must have run. Inputs
            // get a four-band PEQ under "<type>/<n>/EQ/", mixes and mains get the graphic EQ under
            // "/GEQ/", and other strips get neither.
            if (strip.slot.source == console.layout.channels) {
                strip.setEq1(parametricEq(console, prefix + "EQ/"));
            } else if (strip.slot.source == console.layout.mixes || strip.slot.source == console.layout.mains) {
                strip.setEq2(graphicEq(console, prefix + "GEQ/"));
            }
        }
        console.getBus().register(console.rta);
        return analyzer;
    }

    /** Starts the Auto-EQ wizard (windows 47 Measure, 48 Reference, 49 Result). */
    private static Widget autoEqPage(SessionView view) {
        // The button's id is the window id it opens.
        ActionButton start = new ActionButton(view.context, "Start Auto EQ", 47);
        start.listener = id -> view.context.show(view.context.createWindow(id));
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                start.setBounds(this.x + Dimens.gap * 2.0F, this.y + Dimens.gap * 2.0F, Dimens.buttonUnit * 2.0F, Dimens.lineHeight);
            }
        };
        page.addChild(start);
        return page;
    }

    /** The console's USB player, with the routing of its L and R outputs ("outRouting"). */
    private static Object usbPlayer(Console console) {
        // The output routing goes in under the name "outRouting", and the named add also appends
        // it to the component list.
        console.components.add("outRouting", new OutputRouting(console, "/outputs/usb/", "L", "R"));
        // The console gets exactly one transport, which is also returned as this component.
        console.transports = new Transport[] {new UsbTransport(console)};
        return console.transports[0];
    }

    /**
     * The PAFL settings of a device console: which bus is active, and whether each one is additive;
     * below them the PAFL bus: its gain and pan, and its master and per-strip PAFL switches.
     */
    private static Widget paflPage(SessionView view) {
        // Reads the DeviceContext at components.get(0) and the PaflController at get(1), the
        // family's first two components.
        DeviceContext<?> device = (DeviceContext<?>) view.console.components.get(0);
        List<Widget> rows = new ArrayList<>();
        for (SettingsSection<SettingsItem<?>> section : new PaflSourceList(device).buildItems()) {
            // rows grows by two per section, so rows.size() / 2 gives section k the action id k,
            // which the text test compares with the selected bus.
            ActionButton select = new ActionButton(view.context, "Select " + section.title, rows.size() / 2) {
                @Override
                public String getText() {
                    return (device.paflSelector.getSelected() == this.actionId ? "> " : "") + super.getText();
                }
            };
            select.listener = device.paflSelector::select;
            rows.add(select);
            ToggleButton additive = new ToggleButton(view.context, section.title + " " + section.items.get(0).label);
            // Each bus's additive switch is the first item of its section.
            additive.bind((ObservableValue<Boolean>) section.items.get(0).value);
            rows.add(additive);
        }
        PaflController.PaflView paflBus = ((PaflController) view.console.components.get(1)).createView();
        PaflController.PaflItemSource flags = (PaflController.PaflItemSource) paflBus.providers[0];
        TextLabel gain = new TextLabel(view.context, "");
        TextLabel pan = new TextLabel(view.context, "");
        // The labels are filled only by these observers.
        paflBus.binder.getStart().observe((value, source) -> gain.setText("Gain " + value));
        paflBus.binder.getEnd().observe((value, source) -> pan.setText("Pan " + value));
        // The bus area starts with the gain, the pan and the master PAFL switch, followed by one
        // switch per strip.
        List<Widget> bus = new ArrayList<>(List.of(gain, pan, paflToggle(view, "PAFL", flags.masterValue)));
        List<ListItem> strips = flags.buildItems();
        for (int i = 0; i < strips.size(); ++i) {
            ToggleButton strip = new ToggleButton(view.context, ((ChannelStrip) strips.get(i)).config.name.getValue());
            // Each strip switch is bound to the strip's enabled value, which layOut made the
            // strip's solo.
            strip.bind(((ChannelStrip) strips.get(i)).enabled);
            bus.add(strip);
        }
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < rows.size(); ++i) {
                    rows.get(i).setBounds(this.x + Dimens.gap * 2.0F + i % 2 * (Dimens.buttonUnit * 2.0F), this.y + Dimens.gap * 2.0F + i / 2 * Dimens.rowHeight,
                            Dimens.buttonUnit * 1.8F, Dimens.lineHeight);
                }
                // The bus area starts below the last line of rows, rounded up: 5 rows take 3
                // lines.
                float top = this.y + Dimens.gap * 2.0F + (rows.size() + 1) / 2 * Dimens.rowHeight;
                for (int i = 0; i < bus.size(); ++i) {
                    // Eight bus widgets a line.
                    bus.get(i).setBounds(this.x + Dimens.gap * 2.0F + i % 8 * Dimens.UNIT_WIDTH, top + i / 8 * Dimens.rowHeight, Dimens.UNIT_WIDTH * 0.9F, Dimens.lineHeight);
                }
            }
        };
        rows.forEach(page::addChild);
        bus.forEach(page::addChild);
        return page;
    }

    /** A switch for a PAFL flag, a console value of 0 or 1. */
    @SuppressWarnings("unchecked")
    private static ToggleButton paflToggle(SessionView view, String text, ObservableValue<?> flag) {
        ToggleButton button = new ToggleButton(view.context, text);
        // Binds only bit 0 of the integer, so the switch reads and writes that one bit.
        button.bind(new BitFlagBinding((ObservableValue<Integer>) flag, 1));
        return button;
    }

    public static Registry registry() {
        return REGISTRY;
    }

    public int getTypeId() {
        return this.getId();
    }

    @Override
    public List<ModelOption> getVariants() {
        // A family without a device definition has a single variant, named after the family and
        // with id 0.
        return this.device == null ? List.of(new ModelOption(this.getName(), 0)) : this.device.getOptions();
    }

    /**
     * Builds the model offline, on a bus of its own: a device family's first variant through an
     * offline link, which then gives the device's live bus and link back; else a plain console.
     */
    @Override
    public Builder channelsFor(int model) {
        // Each call of the builder makes a new bus, so models built from it never share state.
        return () -> {
            SignalBus bus = new SignalBus();
            if (this.device == null) {
                return new Console(this, bus);
            }
            // The host's live bus and link are saved, and the finally block puts both back even
            // when building throws, so the live connection outlives the offline build.
            DeviceHost host = this.device.host;
            SignalBus liveBus = host.bus;
            RemoteLink liveLink = host.link;
            try {
                host.bus = bus;
                this.device.createLink(new Connection(bus), new ConnectOptions(true));
                // Only the first variant of the requested model is built.
                ChannelSet<?> channels = this.device.createVariants(model)[0].createModel();
                // Sets the package-private field that getDeviceType returns.
                channels.deviceType = this.device;
                return channels;
            } finally {
                host.bus = liveBus;
                host.link = liveLink;
            }
        };
    }

    public static final class Registry {
        public final MixerVendor[] vendors;

        Registry(MixerVendor... vendors) {
            this.vendors = vendors;
        }

        /**
         * Builds a new list each call, with the vendors' definitions in order followed by the
         * hidden ones, so findByKey can reach the hidden types too.
         */
        public List<MixerDefinition> all() {
            List<MixerDefinition> all = new ArrayList<>();
            for (MixerVendor vendor : this.vendors) {
                Collections.addAll(all, vendor.mixers);
            }
            Collections.addAll(all, HIDDEN);
            return all;
        }

        /**
         * A linear search over all(); it returns the first definition whose key matches, or null
         * when none does.
         */
        public MixerDefinition findByKey(String key) {
            for (MixerDefinition definition : this.all()) {
                if (definition.getKey().equals(key)) {
                    return definition;
                }
            }
            return null;
        }
    }
}
