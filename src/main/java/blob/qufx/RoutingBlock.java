/*
 * Models one effect slot of a QuMixer. The constructor registers 37 device parameters and four
 * integer values (source type, source channel, output and effect type) on the mixer bus. It then
 * observes the type value and calls dataChanged with its current value at once. createModule turns
 * a type id into an editor module, getModules lists the ids in menu order, and setRouting forwards
 * route changes to the SignalSourceMultiplexer service. Nested classes remap source ids and give
 * the multi-band editors their band layouts.
 */
package blob.qufx;

import blob.classicfx.FxType2Module;
import blob.classicfx.FxType3Module;
import blob.classicfx.FxType5Module;
import blob.classicfx.FxType6Module;
import blob.comms.CommandException;
import blob.fxunit.EffectUnit;
import blob.effects2.AdtDoubler;
import blob.effects2.Chorus;
import blob.effects2.ChorusEditor;
import blob.effects2.DelayEditor;
import blob.effects2.DynEq4;
import blob.effects2.HypabassEditor;
import blob.effects2.MultiBand3Editor;
import blob.effects2.MultiBand4Editor;
import blob.effects2.MultiBandCompEditor;
import blob.effects2.Reverb;
import blob.effects2.SmrEmtEditor;
import blob.functions.FloatMapping;
import blob.modules.ModuleBase;
import blob.modules.EmptyModule;
import blob.modules.ModuleInfo;
import blob.mapped.MappedValue;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.params.DeviceParam;
import blob.options.LabeledValue;
import blob.quprotocol.QuAddressMap;
import blob.qumixer.QuMixer;
import blob.quservices.QuFxCatalog;
import blob.qu5.SignalSourceMultiplexer;
import blob.routing4.Channel;
import blob.timeline.GroupList;
import blob.timeline.Port;

public final class RoutingBlock extends EffectUnit<QuMixer> {

  public RoutingBlock(RoutingBank bank, int busIndex, int sendIndex, QuMixer context, QuAddressMap settings, ObservableValue bus, Channel channelTypes) {
    // params is evaluated before the super call, so all 37 parameters exist and are registered on
    // the bus before the base class receives them, each addressed by busIndex.
    super(bank, busIndex, sendIndex, params(context, settings, busIndex, 37), context);
    this.globalParam = bus;
    this.sourceType = value(context, settings.slotAddress(busIndex, "Src"));
    this.sourceChannel = value(context, settings.slotAddress(busIndex, "SrcCh"));
    this.outputValue = value(context, settings.slotAddress(busIndex, "Out"));
    this.selector = value(context, settings.slotAddress(busIndex, "Type"));
    // The observer is added before the explicit dataChanged call, so the current type is applied
    // once now and again on each later change.
    this.selector.addObserver(this);
    this.dataChanged(this.selector.getValue(), null);
  }

  private static DeviceParam[] params(QuMixer context, QuAddressMap settings, int slot, int count) {
    DeviceParam[] params = new DeviceParam[count];
    for(int i = 0; i < count; ++i) {
      // Each parameter starts at 0.0 and is addressed by the slot and its own index, 0 to count -
      // 1.
      params[i] = new DeviceParam(context.getBus(), settings.paramAddress(slot, i), 0.0F);
      context.getBus().register(params[i]);
    }
    return params;
  }

  private static Parameter<Integer> value(QuMixer context, String path) {
    // Each value starts at 0 and is registered on the mixer bus under the given path.
    Parameter<Integer> value = new Parameter<>(path, Integer.class, 0);
    context.getBus().register(value);
    return value;
  }

  @Override
  public final ModuleBase<?> createModule(int index) {
    // Ids 1, 10, 12 and 13, negative ids and ids above 19 fall through to null; id 0 yields an
    // EmptyModule rather than null.
    switch(index) {
      case 0:
        return new EmptyModule(this);
      case 2:
        return new FxType2Module(this);
      case 3:
        return new FxType3Module(this);
      case 4:
        return new SmrEmtEditor(this);
      case 5:
        return new FxType5Module(this);
      case 6:
        return new FxType6Module(this);
      case 7:
        return new Chorus(this);
      case 8:
        return new AdtDoubler(this);
      case 9:
        return new ChorusEditor(this);
      case 11:
        return new DelayEditor<>(this);
      case 14:
        return new RoutePort(this);
      case 15:
        return new Reverb(this);
      case 16:
        // Id 16 uses ForwardOffsetMapper, which adds 18 on the side chain; ids 17 and 18 use
        // ReverseOffsetMapper, which adds 18 on the main chain instead.
        return new DynEq4(this, new ForwardOffsetMapper());
      case 17:
        return new MultiBand3Editor(this, new ReverseOffsetMapper());
      case 18:
        return new MultiBand4Editor(this, new ReverseOffsetMapper());
      case 19:
        return new HypabassEditor(this);
    }

    return null;
  }

  @Override
  public final ModuleInfo[] getModules() {
    // Every id listed has a case in createModule, so none yields null; the order is not numeric,
    // e.g. 15 follows 5 and 0 comes last.
    return this.toModuleInfos(new int[]{2, 3, 4, 5, 15, 6, 7, 8, 9, 11, 19, 14, 16, 17, 18, 0});
  }

  @Override
  public final ObservableValue<Integer> getCountParam() {
    // A new wrapper is returned on each call; readers see raw source id 11 as 5 and 10 as 16,
    // which are ids getSourceOptions offers.
    return new ModeRemapper(this.sourceType);
  }

  @Override
  public final LabeledValue<String>[] getSourceOptions() {
    // A channelIndex at or beyond the FX send width, which QuLayout sets to 4, drops the "FX send"
    // choice: channelIndex 4 gets three options, channelIndex 3 gets four.
    return this.channelIndex >= this.context.layout.fxSendType.width ? new LabeledValue[]{LabeledValue.of("No src", 0), LabeledValue.of("Mix->Return", 16), LabeledValue.of("Insert", 5)} : new LabeledValue[]{LabeledValue.of("No src", 0), LabeledValue.of("FX send", 19), LabeledValue.of("Mix->Return", 16), LabeledValue.of("Insert", 5)};
  }

  @Override
  public final GroupList<Port> getParams(int index) {
    return ((QuFxCatalog)this.context.catalog()).buildFxList(index, this.channelIndex, this.context);
  }

  @Override
  public final void setRouting(int src, int dst) throws CommandException {
    SignalSourceMultiplexer multiplexer = this.context.services.lookup(SignalSourceMultiplexer.class);
    // Routing needs the multiplexer service; when it is not registered, the call fails with a
    // CommandException.
    if(multiplexer == null) {
      throw new CommandException("");
    } else {
      multiplexer.sendDspCommand(this.channelIndex, src, dst);
    }
  }

  public static final class ForwardOffsetMapper implements MultiBandCompEditor.BandLayout {
    @Override
    public final int sideChainIndex(int baseIndex, int bandCount) {
      // Both mappers put the side-chain index four past baseIndex regardless of bandCount, and
      // they keep the main-chain offset as given; they differ only in which converter adds 18.
      return baseIndex + 4;
    }

    @Override
    public final int mainChainIndex(int offset, int baseIndex) {
      return offset;
    }

    @Override
    public final FloatMapping sideChainConverter() {
      // Adds 18 to each side-chain value, e.g. -6 becomes 12.
      return value -> value + 18.0F;
    }

    @Override
    public final FloatMapping mainChainConverter() {
      return null;
    }
  }

  // Maps the raw source ids 11 and 10 onto the insert (5) and mix-return (16) ids.
  static final class ModeRemapper extends MappedValue {
    public ModeRemapper(ObservableValue source) {
      super(source);
    }

    private static Integer remapId(Integer id) {
      // Any other id, including 5 and 16 themselves, passes through unchanged; a null id throws
      // NullPointerException on unboxing.
      if(id.intValue() == 11) {
        return Integer.valueOf(5);
      } else {
        return id.intValue() == 10 ? Integer.valueOf(16) : id;
      }
    }

    @Override
    public final Object map(Object id) {
      return remapId((Integer)id);
    }
  }

  public static final class ReverseOffsetMapper implements MultiBandCompEditor.BandLayout {
    @Override
    public final int sideChainIndex(int baseIndex, int bandCount) {
      return baseIndex + 4;
    }

    @Override
    public final int mainChainIndex(int offset, int baseIndex) {
      return offset;
    }

    @Override
    public final FloatMapping sideChainConverter() {
      return null;
    }

    @Override
    public final FloatMapping mainChainConverter() {
      // Adds 18 to each main-chain value, e.g. 0 becomes 18.
      return value -> value + 18.0F;
    }
  }
}
