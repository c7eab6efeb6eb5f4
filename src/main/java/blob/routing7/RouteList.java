/*
 * Describes output routing as a timeline. Destination tracks (8 XLR, 18 USB, plus 16 Dante when
 * the layout has Dante) each hold one integer parameter registered on the bus. Source groups list
 * what can feed those destinations. addressCodec packs the chosen source into the parameter, with
 * the group in the high bits and the port in the low byte. Segment indices 0 to 2 match the
 * destination track ids, and both are gated by the same Dante flag. Scheduling and source-change
 * callbacks do nothing here.
 */
package blob.routing7;

import blob.address.ParameterPaths;
import blob.util.Pair;
import blob.console.Console;
import blob.layout.ConsoleLayout;
import blob.observable.ObservableValue;
import blob.param.ParameterFactory;
import blob.bus.SignalBus;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.SelectionSync;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Track;
import blob.util.ArrayUtil;

public final class RouteList extends Timeline.TimelineBase<Console> {
  private final Console console;
  /**
   * Destination tracks built once in the constructor and returned unchanged by getTracks.
   */
  private final GroupList<ConfigurablePort> groups = new GroupList<>();

  public RouteList(Console console, ParameterPaths modifiers) {
    super(console);
    this.console = console;

    ParameterFactory factory = console.parameters;

    SignalBus registry = console.getBus();
    Track<ConfigurablePort> xlr = new Track<>("XLR", 0, "XLR");
    // Labels are 1-based ("1" to "8"), while the parameter path uses the 0-based index.
    for (int i = 0; i < 8; i++) {
      String label = String.valueOf(i + 1);
      ObservableValue<Integer> source = factory.createInt(modifiers.xlrOutputPath(i), 0);
      registry.register(source);
      // Every RouteItem shares the static addressCodec, so each parameter value uses the same
      // group/port packing.
      xlr.items.add(new RouteItem(label, source, addressCodec));
    }
    this.groups.addGroup(xlr);

    Track<ConfigurablePort> usb = new Track<>("USB", 1, "USB");
    for (int i = 0; i < 18; i++) {
      String label = String.valueOf(i + 1);
      ObservableValue<Integer> source = factory.createInt(ParameterPaths.usbOutputPath(i), 0);
      registry.register(source);
      usb.items.add(new RouteItem(label, source, addressCodec));
    }
    this.groups.addGroup(usb);

    // The Dante track is added only when the layout reports Dante; getSegments and both
    // source-group builders check the same flag.
    if (((ConsoleLayout) console.layout).hasDante) {
      Track<ConfigurablePort> dante = new Track<>("Dante", 2, "D");
      for (int i = 0; i < 16; i++) {
        String label = String.valueOf(i + 1);
        ObservableValue<Integer> source = factory.createInt(ParameterPaths.danteOutputPath(i), 0);
        registry.register(source);
        dante.items.add(new RouteItem(label, source, addressCodec));
      }
      this.groups.addGroup(dante);
    }
  }

  @Override
  public final Snapshot.Segment[] getSegments() {
    Snapshot.Segment[] result = {
      new Snapshot.Segment("Local XLR", 0, ConnectorType.XLR_OUT, 0),
      new Snapshot.Segment("USB", 1, ConnectorType.USB_B, 1)
    };
    // concat appends Dante as a third segment, so it gets index 2, which matches the Dante track
    // id.
    if (((ConsoleLayout) this.console.layout).hasDante) {
      result = ArrayUtil.concat(result, new Snapshot.Segment[] {
        new Snapshot.Segment("Dante", 2, ConnectorType.ETHERCON, 2)
      });
    }
    return result;
  }

  @Override
  public final Snapshot.Tag[] getTags() {
    return new Snapshot.Tag[] {
      new Snapshot.Tag(0, "Input")
    };
  }

  /**
   * Builds a new Dante source track on each call, with ports 0 to 15 labelled "1" to "16".
   */
  private static Track<Port> danteOutputs() {
    Track<Port> t = new Track<>("Dante", 98304);
    for (int j = 0; j < 16; j++) t.items.add(new Port(j, String.valueOf(j + 1)));
    return t;
  }

  /**
   * targetSeg is never read, so every destination segment gets the same source list. A new
   * GroupList is built on each call, in this order: a single "None" port, mix, main and matrix
   * strips, monitor and cue L/R pairs, the oscillator, channel direct outs, 18 USB ports, player,
   * FX, then Dante if present.
   */
  @Override
  public final GroupList<Port> getGroupsAt(int targetSeg) {
    GroupList<Port> result = new GroupList<>();

    Track<Port> noneItems = new Track<>("None", 0);
    noneItems.items.add(new Port(0, "None"));
    result.addGroup(noneItems);

    Track<Port> mixOut = new Track<>("Mix out", 270336, "Mix");
    result.addGroup(mixOut);
    // The track is added to the result first; addStrips is given the layout's mixes range and a
    // lambda that labels each port by strip name.
    Timeline.addStrips(mixOut, this.console, ((ConsoleLayout) this.console.layout).mixes, strip -> strip.name);

    Track<Port> mainOut = new Track<>("Main out", 286720, "Main");
    result.addGroup(mainOut);
    Timeline.addStrips(mainOut, this.console, ((ConsoleLayout) this.console.layout).mains, strip -> strip.name);

    Track<Port> matrixOut = new Track<>("Matrix out", 278528, "Mtx");
    result.addGroup(matrixOut);
    Timeline.addStrips(matrixOut, this.console, ((ConsoleLayout) this.console.layout).matrices, strip -> strip.name);

    Track<Port> monitorOut = new Track<>("Monitor out", 335872, "Mon");
    monitorOut.items.add(new Port(0, "L"));
    monitorOut.items.add(new Port(1, "R"));
    result.addGroup(monitorOut);

    Track<Port> cueOut = new Track<>("Cue out", 327680, "Cue");
    cueOut.items.add(new Port(0, "L"));
    cueOut.items.add(new Port(1, "R"));
    result.addGroup(cueOut);

    Track<Port> osc = new Track<>("Osc", 344064, "Osc");
    osc.items.add(new Port(0, ""));
    result.addGroup(osc);

    Track<Port> directOut = new Track<>("Direct out", 81920, "Ch");
    result.addGroup(directOut);
    Timeline.addStrips(directOut, this.console, ((ConsoleLayout) this.console.layout).channels, strip -> strip.name);

    Track<Port> usbItems = new Track<>("USB", 90112, "USB");
    for (int i = 0; i < 18; i++) usbItems.items.add(new Port(i, String.valueOf(i + 1)));
    result.addGroup(usbItems);

    result.addGroup(playerOutputs());
    result.addGroup(fxOutputs());
    if (((ConsoleLayout) this.console.layout).hasDante) result.addGroup(danteOutputs());
    return result;
  }

  /**
   * A second source list that also ignores targetSeg. It holds None (marked primary), 16 local
   * inputs "In 1" to "In 16", 18 USB ports, then player, FX and optional Dante.
   */
  @Override
  public final GroupList<Port> groupsFor(int targetSeg) {
    GroupList<Port> result = new GroupList<>();
    Track<Port> noneItems = new Track<>("None", 0);
    Port none = new Port(0, "None");
    none.primary = true;
    noneItems.items.add(none);
    result.addGroup(noneItems);

    Track<Port> localItems = new Track<>("Local", 81920);
    result.addGroup(localItems);

    for (int i = 0; i < 16; i++) localItems.items.add(new Port(i, "In " + (i + 1)));
    Track<Port> usbItems = new Track<>("USB", 90112);
    result.addGroup(usbItems);

    for (int i = 0; i < 18; i++) usbItems.items.add(new Port(i, "USB " + (i + 1)));
    result.addGroup(playerOutputs());
    result.addGroup(fxOutputs());
    if (((ConsoleLayout) this.console.layout).hasDante) result.addGroup(danteOutputs());
    return result;
  }

  /**
   * Two FX units, each with an L/R pair. Port ids use k << 4, so FX1 gets 0 and 1 and FX2 gets 16
   * and 17.
   */
  private static Track<Port> fxOutputs() {
    Track<Port> fx = new Track<>("FX", 409600);
    for (int k = 0; k < 2; k++) {
      String label = "FX" + (k + 1);
      int base = k << 4;
      fx.items.add(new Port(base, label + " L"));
      fx.items.add(new Port(base + 1, label + " R"));
    }
    return fx;
  }

  private static Track<Port> playerOutputs() {
    Track<Port> player = new Track<>("Player", 491520);
    player.items.add(new Port(0, "PB L"));
    player.items.add(new Port(1, "PB R"));
    return player;
  }

  @Override
  public final void schedulePort(Track<ConfigurablePort> t, ConfigurablePort tp, Scheduler scheduler) {}

  @Override
  public final void onSourceChanged(Source source, Object value) {}

  @Override
  public final GroupList<ConfigurablePort> getTracks() {
    return this.groups;
  }

  /**
   * Packs and unpacks a route value: the low 8 bits hold the port and the next 24 bits the group.
   * Example: toFlatIndex(2, 5) gives 2 << 8 | 5 = 517, and toPosition(517) returns (2, 5). Ports
   * above 255 are masked to their low byte.
   */
  public static final SelectionSync.Resolver addressCodec = new SelectionSync.Resolver() {
    @Override
    public final Pair<Integer, Integer> toPosition(int value) {
      // >> is an arithmetic shift, but the 0xFFFFFF mask drops the sign bits, so even a negative
      // value yields a group in 0..16777215.
      return new Pair<>(value >> 8 & 0xFFFFFF, value & 0xFF);
    }

    @Override
    public final int toFlatIndex(int group, int port) {
      return (group & 0xFFFFFF) << 8 | port & 0xFF;
    }
  };
}
