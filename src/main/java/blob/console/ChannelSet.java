/*
 * Builds a device engine's whole console model in one constructor pass. It calls the variant's
 * hooks in a fixed order and stores each result in a public field. The mixer layout comes first
 * and decides how many strips, channel handles and strip controllers exist. Later hooks may read
 * fields filled by earlier ones, so the order of calls below is part of the contract with
 * subclasses. The signal bus comes from the device's host and serves both getBus() and
 * publishState(). Store makes typed parameters for subclasses.
 */
package blob.console;

import blob.automation.Automation;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.channel.Slot;
import blob.channelinfo.ChannelInfo;
import blob.clock.Ticker;
import blob.dca.DcaGroup;
import blob.device.DeviceHost;
import blob.effects.EffectSource;
import blob.handlers.SurfaceHandler;
import blob.handles.ChannelHandle;
import blob.midi.MidiMapper;
import blob.mixer4.MixerModel;
import blob.modules.SlotBank;
import blob.param.Parameter;
import blob.param.ParamMap;
import blob.remote.InputLink;
import blob.processing.Processor;
import blob.routes.ParameterSet;
import blob.routes.RouteTable;
import blob.routing4.Channel;
import blob.screens.PanelSet;
import blob.session.Session;
import blob.slot.ModuleSlot;
import blob.slots.SlotBase;
import blob.startup.StartupParams;
import blob.strips.StripController;
import blob.strips.StripGroup;
import blob.timeline.Timeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base of a device engine: it builds the console model of a device variant through its
 * hooks, binding the console's keys on the variant's signal bus.
 */
public abstract class ChannelSet extends blob.mixer.ChannelSet<Object> {
    public final ModuleSlot device;
    public final Context context = new Context();
    public final List<Object> components = new ArrayList<>();
    public final Status status = new Status();
    /**
     * The device host's bus, read once at construction; getBus() and publishState() both use this
     * reference.
     */
    public final SignalBus registry;
    public final Store store = new Store();
    public final DeviceHost host;
    /** The channel types of the engine's console. */
    public MixerModel layout;
    public ChannelHandle[] channels;
    public StripController[] controllers;
    public List<StripGroup> stripSpecs;
    public DcaGroup[] dcaGroups;
    public Processor[] processors;
    public ParameterSet mixerParams;
    public PanelSet panels;
    public ParamMap editor;
    /** The editor's values of each input channel, bound through the family's link. */
    public final List<Map<String, Parameter<?>>> editorValues = new ArrayList<>();
    public SlotBase<?>[] effects = new SlotBase<?>[0];
    public RouteTable routes;
    public SurfaceHandler surface;
    public Automation automation;
    public MidiMapper midi;

    /**
     * Every hook runs inside this constructor, before a subclass's own field initializers have
     * run, so a hook can rely only on its arguments and on fields this constructor has already
     * set.
     */
    protected ChannelSet(ModuleSlot device) {
        this.device = device;
        this.registry = device.host.bus;
        this.host = device.host;
        // One StartupParams instance is shared by initialize, onPrepare, createDcaGroups and
        // onStartup, so anything an early hook puts in it reaches the later ones.
        StartupParams params = new StartupParams();
        this.initialize(params);
        this.onPrepare(new Ticker(), params);
        this.layout = this.getMixerLayout();
        this.mixerModel = this.layout;
        List<ChannelStrip> strips = new ArrayList<>();
        List<ChannelHandle> channels = new ArrayList<>();
        // Each channel type gets one strip and one channel handle per unit of its width. The slot
        // gets the running index across all types, while the ChannelInfo gets the index within its
        // type. With widths 2 and 3, the second type's strips sit at slots 2 to 4 but get infos 0
        // to 2.
        for (Channel type : this.layout.getChannelTypes()) {
            for (int i = 0; i < type.width; ++i) {
                ChannelStrip strip = new ChannelStrip.Basic(null);
                strip.slot = new Slot(strips.size(), type);
                strips.add(strip);
                channels.add(this.createChannel(new ChannelInfo(type, i)));
            }
        }
        this.strips = strips.toArray(new ChannelStrip[0]);
        this.channels = channels.toArray(new ChannelHandle[0]);
        // Controllers line up with strips by index, so strips, channels and controllers all end up
        // the same length.
        this.controllers = new StripController[this.strips.length];
        for (int i = 0; i < this.strips.length; ++i) {
            this.controllers[i] = this.createStrip(this.strips[i], i);
        }
        this.stripSpecs = this.createStripSpecs();
        this.dcaGroups = this.createDcaGroups(params);
        this.processors = this.createProcessors();
        this.mixerParams = this.createMixerParams();
        this.routes = this.createDefaultRoutes();
        this.panels = this.createPanelSet();
        this.editor = this.createEditor();
        // Editor values are bound only when the editor is a binding parameter set and the host's
        // link is an InputLink; otherwise editorValues stays empty. There is one map per input
        // channel, indexed from 0.
        if (this.editor instanceof blob.paramset.ParameterSet set && this.host.link instanceof InputLink link) {
            for (int i = 0; i < this.layout.inputType.width; ++i) {
                this.editorValues.add(set.bind(link, i));
            }
        }
        // The renderer must be a SlotBank; any other EffectSource fails this cast and the
        // constructor throws.
        this.effects = ((SlotBank<?>) this.createRenderer()).modules;
        this.surface = this.createSurfaceHandler();
        this.automation = this.createAutomation();
        this.midi = this.createMidiMapper();
        // Runs last, once every field above is set.
        this.onStartup(params);
    }

    @Override
    public SignalBus getBus() {
        return this.registry;
    }

    /** Builds the routing table again from the default routes. */
    public final void rebuildRouting() {
        // Replaces the table outright, so changes made to the previous RouteTable object are not
        // carried over.
        this.routes = this.createDefaultRoutes();
    }

    /** Sends every bound value to the console. */
    public final void publishState() {
        // Each path the bus holds is published with its value encoded by its own parameter.
        this.registry.parameters().forEach((path, value) -> this.registry.publish(path, ((Parameter) value).encode(value.getValue())));
    }

    public abstract void initialize(StartupParams params);

    public abstract void onPrepare(Ticker ticker, StartupParams params);

    public abstract void onStartup(StartupParams params);

    public abstract Processor[] createProcessors();

    public abstract ParameterSet createMixerParams();

    public abstract ChannelHandle createChannel(ChannelInfo info);

    public abstract StripController createStrip(ChannelStrip strip, int index);

    public abstract Timeline getMeters();

    public abstract RouteTable createDefaultRoutes();

    public abstract PanelSet createPanelSet();

    public abstract ParamMap createEditor();

    public abstract MixerModel getMixerLayout();

    public abstract DcaGroup[] createDcaGroups(StartupParams params);

    public abstract EffectSource<?> createRenderer();

    public abstract List<StripGroup> createStripSpecs();

    public abstract SurfaceHandler createSurfaceHandler();

    public abstract Automation createAutomation();

    public abstract MidiMapper createMidiMapper();

    public abstract int getMaxVoices();

    /** Where the engine runs. */
    public static final class Context {
        private Session session;

        public Session getSession() {
            return this.session;
        }
    }

    public static final class Status {
        /** True once the engine is prepared. */
        public boolean ready;
    }

    /** Makes the engine's console parameters. */
    public final class Store {
        @SuppressWarnings("unchecked")
        public <V> Parameter<V> bind(String key, V initial) {
            // The type comes from the initial value's runtime class, so initial must not be null;
            // intParam("gain", 3) boxes 3 and binds with Integer.class.
            return this.bind(key, initial, (Class<V>) initial.getClass());
        }

        /** A parameter whose value travels as the type. */
        public <V> Parameter<V> bind(String key, V initial, Class<V> type) {
            return new Parameter<>(key, type, initial);
        }

        /** An int parameter, bound to the console. */
        public Parameter<Integer> intParam(String key, int initial) {
            return this.bind(key, initial);
        }
    }
}
