/*
 * Plugs a device-specific engine into the ChannelSet framework by overriding its factory and
 * lifecycle hooks: USB and MIDI processors, mixer parameters, channel handles, fader strips,
 * default routes, panels, DCA groups, strip specs, surface handling and automation. initialize
 * creates the engine state and the ParameterMap held in model, and most later factories read that
 * map, so they depend on initialize having run. onStartup always adds snapshot and state sync, and
 * builds meters, modulator panels and bus links only when not headless. connectBuses wires the
 * main and aux groups of the mixer layout, then rebuilds routing and publishes state.
 */
package blob.engine;

import blob.automation.Automation;
import blob.channel.ChannelStrip;
import blob.channelinfo.ChannelInfo;
import blob.handles.ChannelHandle;
import blob.channels.ChannelView;
import blob.clock.Ticker;
import blob.codec.Codecs;
import blob.config.BaseConfigItem;
import blob.config.ConfigItem;
import blob.console.ChannelSet;
import blob.console.Slots;
import blob.controls.FaderSpec;
import blob.controls.FaderStrip;
import blob.dca.DcaGroup;
import blob.device.BusLink;
import blob.device.DeviceChannel;
import blob.device.FxInstaller;
import blob.deviceautomation.DeviceAutomation;
import blob.effect.EffectBankFactory;
import blob.effects.EffectSource;
import blob.handlers.SurfaceHandler;
import blob.layout.DeviceMixerModel;
import blob.meta.ModuleInfo;
import blob.meter.MeterPoller;
import blob.meter.MeterTimeline;
import blob.midi.MidiMapper;
import blob.mixer4.MixerModel;
import blob.model.MixerParams;
import blob.model.ParameterMap;
import blob.model.StripView;
import blob.modulators.ModulatorBank;
import blob.modulatorview.ModulatorLayouter;
import blob.observable.ObservableValue;
import blob.param.ParamMap;
import blob.presets.PresetMap;
import blob.processing.Processor;
import blob.quickchannel.BusConfig;
import blob.remote.RemoteSession;
import blob.routes.ParameterSet;
import blob.routes.RouteTable;
import blob.routes.Routes;
import blob.routing.Connector;
import blob.screens.PanelSet;
import blob.session.Session;
import blob.slot.ModuleSlot;
import blob.startup.StartupParams;
import blob.state.EngineState;
import blob.strips.StripController;
import blob.strips.StripGroup;
import blob.surface.ControlSurface;
import blob.sync.SnapshotHandler;
import blob.sync.StateSync;
import blob.timeline.Timeline;
import blob.ui.PanelBuilder;
import blob.usb.MidiProcessor;
import blob.usb.MidiRelay;
import blob.usb.OutputProcessor;
import blob.usb.UsbBridge;
import blob.usb.UsbListener;
import blob.func.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceEngine extends ChannelSet
{
  /**
   * Created in initialize and read by onStartup, createDcaGroups, createStripSpecs, createRenderer
   * and createPanelSet, so those would see null before initialize.
   */
  public ParameterMap model;
  /**
   * Assigned only in onStartup after the headless check, so in headless mode it stays null and
   * getMeters returns null.
   */
  public Timeline meters;
  
  public DeviceEngine(ModuleSlot slot)
  {
    super(slot);
  }
  
  /**
   * Each group gets its own Connector pass with a fresh counter starting at 0, so aux numbering
   * does not continue from main. The casts require layout to be a DeviceMixerModel, which is the
   * type getMixerLayout builds.
   */
  public final void connectBuses(int mainServer, int auxServer)
  {
    final Connector connector;
    (connector = new Connector(this))
        .connect(((DeviceMixerModel) layout).mainGroup, mainServer, new AtomicInteger(0));
    connector       .connect(((DeviceMixerModel) layout).auxGroup, auxServer, new AtomicInteger(0)
    );
    // Every main config item of every strip is attached to this engine, and each must be a
    // BaseConfigItem or the cast throws.
    for(ChannelStrip strip : strips)
      for(ConfigItem item : strip.mainConfig.items)
        ((BaseConfigItem) item).attach(this);
    // Routing is rebuilt and state published only after both groups are connected and all items
    // attached, so both run on the finished wiring.
    rebuildRouting();
    publishState();
  }
  
  @Override
  public final void initialize(StartupParams params)
  {
    // Goes through the createState hook so a subclass can supply its own state type; only a
    // RemoteSession passes its descriptor into the state, and other sessions leave it unset.
    EngineState state = createState();
    Session session;
    if((session = context.getSession()) instanceof RemoteSession)
      state.setDescriptor(((RemoteSession) session).descriptor);
    components.add(state);
    model = new ParameterMap();
    components.add(model);
  }
  
  protected EngineState createState()
  {
    return new EngineState();
  }

  @Override
  public final void onPrepare(Ticker ticker, StartupParams params)
  {
    // Only marks the engine ready; the ticker and params are not used.
    status.ready = true;
  }
  
  @Override
  public final void onStartup(StartupParams params)
  {
    // Snapshot handling and state sync are added before the headless check, so they exist in every
    // mode.
    components.add(new SnapshotHandler(this, model));
    final StateSync sync;
    (sync = new StateSync(this, model)).attach(this, model);
    components.add(sync);
    // the rest only sets up the user interface
    if(params.options.headless)
      return;
    meters = new MeterTimeline(this, model);
    final ModulatorBank modulatorBank;
    (modulatorBank = new ModulatorBank(this)).getInfo().hide();
    panels.place(modulatorBank, ModulatorBank.SLOT);
    new MeterPoller(this);
    final ModulatorLayouter modulatorLayouter;
    final ModuleInfo info;
    (info = (modulatorLayouter = new ModulatorLayouter(this, model)).getInfo()).order = 23;
    info.pin();
    panels.place(modulatorLayouter, Slots.DEFAULT);
    // Each aux strip must have a processor found under busCfg that is a BusConfig, or the cast
    // throws.
    for(final ChannelStrip ch : stripsOf(((DeviceMixerModel) layout).auxGroup))
      ((BusConfig)ch.processor.find("busCfg")).setup();
    // The effects installer runs only when at least one effect exists.
    if(effects.length > 0)
      new FxInstaller(this).install();
    new BusLink
    (
        this, ((DeviceMixerModel) layout).mainGroup, model.mainBusKey(),
        0
    );
    new BusLink
    (
        this, ((DeviceMixerModel) layout).auxGroup, model.auxBusKey(),
        4
    );
  }
  
  @Override
  public final Processor[] createProcessors()
  {
    UsbBridge bridge;
    // One UsbBridge supplies both the listener read by the MIDI processor and relay and the output
    // used by OutputProcessor.
    final UsbListener usb = (bridge = new UsbBridge(this)).createListener();
    final MidiProcessor midi = new MidiProcessor(usb, this);
    return new Processor[]
        {
            midi,
            new MidiRelay(midi, usb, this),
            new OutputProcessor(bridge.createOutput(), this)
        };
  }
  
  @Override
  public final ParameterSet createMixerParams()
  {
    return new MixerParams(this);
  }
  
  @Override
  public final ChannelHandle createChannel(ChannelInfo info)
  {
    return new DeviceChannel(this, info);
  }
  
  @Override
  public final StripController createStrip(ChannelStrip strip, int index)
  {
    return new FaderStrip(this, strip, index);
  }
  
  @Override
  public final Timeline getMeters()
  {
    return meters;
  }
  
  private DeviceMixerModel createMixerLayout()
  {
    return new DeviceMixerModel(device);
  }
  
  @Override
  public final RouteTable createDefaultRoutes()
  {
    // Starts from the layout and adds two fixed links, between 2 and 1 and between 3 and 0.
    final RouteTable routes = new RouteTable(layout);
    routes.add(Routes.Link.between(2, 1));
    routes.add(Routes.Link.between(3, 0));
    return routes;
  }

  /**
   * Returns the StripView constructor as a mapper, so each call of the mapper builds a new
   * StripView.
   */
  public static Provider.Mapper<StripView, ChannelView<?>> createFactory()
  {
    return StripView::new;
  }
  
  @Override
  public final PanelSet createPanelSet()
  {
    return new PanelBuilder<>(this, model, 100).build();
  }
  
  @Override
  public final ParamMap createEditor()
  {
    return new PresetMap(this);
  }
  
  @Override
  public final MixerModel getMixerLayout()
  {
    // Builds a new DeviceMixerModel from device on every call rather than caching one.
    return createMixerLayout();
  }
  
  @Override
  public final DcaGroup[] createDcaGroups(StartupParams params)
  {
    // Without the dcaGrp flag, which defaults to false, no groups are made and an empty array is
    // returned.
    if(!device.getFlags().getFlag("dcaGrp", false))
      return new DcaGroup[0];
    // With the flag set there are four groups; each binds a volume value and a text name from the
    // model's keys for its index, registers both, and passes them with the index.
    final DcaGroup[] result = new DcaGroup[4];
    for(int i = 0; i < result.length; i++)
    {
      ObservableValue volume;
      registry.register(volume = store.bind(model.dcaKey(i), false));
      ObservableValue<String> name;
      registry.register(name = store.bind(model.dcaNameKey(i), "", Codecs.TEXT));
      result[i] = new DcaGroup(volume, name, i);
    }
    return result;
  }
  
  @Override
  public final EffectSource<?> createRenderer()
  {
    return new EffectBankFactory(this, model);
  }
  
  @Override
  public final List<StripGroup> createStripSpecs()
  {
    final List<StripGroup> groups = new ArrayList<>();
    final StripGroup front = new StripGroup(1);
    groups.add(front);
    // One front group of 16 fader specs, each with a registered value and solo binding for its
    // index.
    for(int i = 0; i < 16; i++)
    {
      final ObservableValue value = store.bind(model.stripKey(i), ConfigItem.DEFAULT);
      registry.register(value);
      ObservableValue<Boolean> solo = store.bind(model.stripSoloKey(i), false);
      registry.register(solo);
      ObservableValue<Boolean> mute;
      // Only indices 14 and 15 get a mute binding; specs 0 to 13 receive a null mute.
      if(i >= 14)
      {
        registry.register(mute = store.bind(model.stripMuteKey(i), false));
      }
      else
        mute = null;
      final FaderSpec spec = new FaderSpec(value, solo, mute);
      front.members.add(spec);
    }
    return groups;
  }
  
  @Override
  public final SurfaceHandler createSurfaceHandler()
  {
    final ControlSurface handler;
    (handler = new ControlSurface(this)).enabled = true;
    return handler;
  }
  
  @Override
  public final Automation createAutomation()
  {
    return new DeviceAutomation(this);
  }
  
  @Override
  public final MidiMapper createMidiMapper()
  {
    // No MIDI mapper is provided; callers receive null.
    return null;
  }
  
  @Override
  public final int getMaxVoices()
  {
    // Reports zero voices.
    return 0;
  }
}
