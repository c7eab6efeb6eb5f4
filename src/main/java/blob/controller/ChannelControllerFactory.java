/*
 * Creates one ChannelController per channel for a mixer state. The routing table is built once, in
 * the constructor, from the state's model. That same instance goes to every controller, together
 * with this factory and a constructor reference that makes ChannelView objects.
 */
package blob.controller;

import blob.app.AppContext;
import blob.channelview.ChannelView;
import blob.control.ControllerBase;
import blob.control.ControllerFactoryBase;
import blob.mixer4.MixerModel;
import blob.routing4.Channel;
import blob.state.MixerState;

public final class ChannelControllerFactory extends ControllerFactoryBase<MixerState>
{
   private final RoutingTable routingTable;

   public ChannelControllerFactory(MixerState state, AppContext context)
   {
      super(state, context);
      final MixerModel model = state.model;
      routingTable = new RoutingTable(model);
   }

   @Override
   public final ControllerBase<MixerState> createController(Channel channel)
   {
      return new ChannelController(this, channel, routingTable, ChannelView::new);
   }
}
