/*
 * Builds the list of RTA meter targets, one port per strip across six channel groups, each tied to
 * a computed meter address. The list backs a choice parameter that is registered on the bus and
 * bound to the page.
 */
package blob.meter;

import blob.channel.ChannelStrip;
import blob.console.Console;
import blob.observable.ObservableValue;
import blob.page.ConsolePage;
import blob.param.ParameterFactory;
import blob.routing4.Channel;
import blob.timeline.Port;
import blob.timeline.Track;

public final class MeterPage extends ConsolePage {
  public MeterPage(Console console) {
    super(console, 31);
    ParameterFactory factory = console.parameters;
    Track<Port> localItems = buildMeterItems(console);
    ObservableValue<Integer> meterMode = factory.createChoice(
      "Volatile/Meter/RTA/Target", 0, Port.toItems(localItems)
    );
    console.getBus().register(meterMode);
    bind(meterMode);
  }

  /**
   * Adds the strip index to a fixed base chosen by the group's channelId. Ids with no case, such
   * as 2 or 5, return the shared constant without adding the index.
   */
  private static int meterAddress(Channel channel, int index) {
    int base;
    switch (channel.channelId) {
      case 0:  base = 63012864; break;
      case 1:  base = 65110016; break;
      case 3:  base = 67207168; break;
      case 4:  base = 69304320; break;
      case 6:  base = 73498624; break;
      case 7:  base = 71401472; break;
      default: return 98304;
    }
    return base + index;
  }

  private static Track buildMeterItems(Console console) {
    Track<Port> localItems = new Track<>("", 0);
    Channel[] channels = {
      console.layout.channels, console.layout.auxInputs, console.layout.fxReturns,
      console.layout.mixes, console.layout.mains, console.layout.matrices
    };
    // Groups are walked in array order, so a port's choice index is its position in this flattened
    // sequence.
    for (Channel ch : channels) {
      for (int idx = 0; idx < ch.width; idx++) {
        ChannelStrip strip = console.strips[ch.start + idx];
        int addr = meterAddress(ch, idx);
        Port port = Port.create(addr, strip);
        localItems.items.add(port);
      }
    }
    return localItems;
  }
}
