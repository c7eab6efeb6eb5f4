/*
 * Holds the track and port groups of one device's patch layout and answers the Timeline base's
 * queries about them. inputs holds configurable-port tracks and outputs holds plain port groups;
 * OutputPortLayout fills both through the package-private fields and constructor. getGroupsAt
 * builds a fresh choice list from the channel model's bus types. A shared counter gives each entry
 * a distinct id across groups, while a per-factory index names entries within a group.
 */
package blob.ports;

import blob.device.Device;
import blob.patching.PortChoice.Entry;
import blob.channel.ChannelStrip;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.Snapshot.Segment;
import blob.timeline.Snapshot.Tag;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Timeline.ItemFactory;
import blob.timeline.Timeline.Span;
import blob.timeline.Track;

import java.util.concurrent.atomic.AtomicInteger;

public final class PortLayout extends Timeline.TimelineBase<Device>
{
   final GroupList<ConfigurablePort> inputs = new GroupList<>();
   final GroupList<Port> outputs = new GroupList<>();

   PortLayout(Device device)
   {
      super(device);
   }

   @Override
   public final void schedulePort(Track<ConfigurablePort> group, ConfigurablePort port, Scheduler scheduler)
   {
      // Every port is scheduled at 0, 0, whatever its group.
      scheduler.schedule(group, port, 0, 0);
   }

   @Override
   public final void onSourceChanged(Source source, Object data)
   {
   }

   @Override
   public final GroupList<Port> groupsFor(int type)
   {
      // The type argument is ignored; every type gets the same outputs list.
      return outputs;
   }

   @Override
   public final GroupList<ConfigurablePort> getTracks()
   {
      return inputs;
   }

   /**
    * The type argument is ignored, and a new list with new entries is built on each call.
    */
   @Override
   public final GroupList<Port> getGroupsAt(int type)
   {
      // one counter numbers the entries of all groups
      final AtomicInteger counter = new AtomicInteger(0);
      final GroupList outputs = new GroupList<>();

      Track group = new Track<>("None", 0);
      // The None entry takes id 0 and an empty name, so it is the first choice.
      final Entry item1 = new Entry(counter.getAndIncrement(), "", "None");
      group.items.add(item1);
      outputs.addGroup(group);

      // Each bus track gets its own factory and name prefix, so names restart at 0 per track while
      // ids keep counting. With one main item, None is 0, m.0 is 1 and aux.0 is 2.
      final ItemFactory factory1 = new PortFactory(counter, "m.");
      outputs.addGroup(Timeline.buildTrack(channels.model.mainType, channels, factory1));
      final ItemFactory factory2 = new PortFactory(counter, "aux.");
      outputs.addGroup(Timeline.buildTrack(channels.model.auxType, channels, factory2));
      final ItemFactory factory3 = new PortFactory(counter, "xo.");
      outputs.addGroup(Timeline.buildTrack(channels.model.matrixType, channels, factory3));
      final ItemFactory factory4 = new PortFactory(counter, "sub.");
      outputs.addGroup(Timeline.buildTrack(channels.model.groupType, channels, factory4));
      final ItemFactory factory5 = new PortFactory(counter, "f.");
      outputs.addGroup(Timeline.buildTrack(channels.model.fxSendType, channels, factory5));

      // The four headphone entries come last and take the next four ids after the fx-send track.
      group = new Track<>("HP", 0);
      final Entry item5 = new Entry(counter.getAndIncrement(), "hp.0", "HP 1L");
      group.items.add(item5);
      final Entry item6 = new Entry(counter.getAndIncrement(), "hp.1", "HP 1R");
      group.items.add(item6);
      final Entry item7 = new Entry(counter.getAndIncrement(), "hp.2", "HP 2L");
      group.items.add(item7);
      final Entry item8 = new Entry(counter.getAndIncrement(), "hp.3", "HP 2R");
      group.items.add(item8);
      outputs.addGroup(group);

      return outputs;
   }

   @Override
   public final Tag[] getTags()
   {
      // There is a single tag, index 0, named Input.
      return new Tag[] { new Tag(0, "Input") };
   }

   @Override
   public final Segment[] getSegments()
   {
      // There are three connector segments, indexed 0 to 2, and the last argument of each matches
      // its index.
      return new Segment[]
      {
         new Segment("Local", 0, ConnectorType.XLR_OUT, 0), 
         new Segment("Madi", 1, ConnectorType.ETHERCON, 1),
         new Segment("Exp", 2, ConnectorType.EXPANSION_CARD, 2),
      };
   }

   /**
    * Creates one port per call, taking its id from the shared counter and its name from the prefix
    * plus a local index.
    */
   public static final class PortFactory implements ItemFactory
   {
      private final String prefix;
      private final AtomicInteger counter;
      /**
       * Counts only this factory's items, starting at 0, so it numbers the items within one track.
       */
      private int index = 0;

      PortFactory(AtomicInteger counter, String prefix)
      {
         this.prefix = prefix;
         this.counter = counter;
      }

      @Override
      public final Port create(Span span, ChannelStrip channelStrip)
      {
         final Entry item = new Entry(counter.getAndIncrement(), prefix + index);
         // The new entry is attached to the channel strip before it is returned.
         item.attach(channelStrip);
         index++;
         return item;
      }
   }
}
