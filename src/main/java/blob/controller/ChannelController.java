/*
 * Builds the controls of one mixer channel. It sets up the channel strip, picks the strip kind,
 * and creates each panel section through a builder from blob.sections, passing itself so the
 * builder can read routing, options and state. Each build method first calls isFeatureEnabled with
 * a fixed index and returns null when that feature is off, so callers must accept a missing
 * section. The reserve, aux and pan groups are not built here and return null.
 */
package blob.controller;

import blob.observable.ObservableValue;
import blob.channelbase.AbstractChannelController;
import blob.channelview.ChannelView;
import blob.effects.PanGroup;
import blob.effects.RouteGroup;
import blob.groups.LabelGroup;
import blob.groups.LevelPanel;
import blob.groups.MappingGroup;
import blob.groups.MeterGroup;
import blob.groups.MixGroup;
import blob.groups.ParamPanel;
import blob.routing4.Channel;
import blob.modules.SectionModule;
import blob.panel.PanelState;
import blob.routing.RouteBuilder;
import blob.sections.ChannelPanelState;
import blob.sections.GroupBuilder;
import blob.sections.LabelBuilder;
import blob.sections.LevelBuilder;
import blob.sections.MappingBuilder;
import blob.sections.MeterBuilder;
import blob.sections.MeterGroupBuilder;
import blob.signal.SendBus;
import blob.state.MixerState;
import blob.channel.ChannelStrip;
import blob.views.ViewFactory;

public final class ChannelController extends AbstractChannelController<ChannelView, MixerState>
{
   public ChannelController(
      ChannelControllerFactory stateManager, Channel channel, RoutingTable routing, ViewFactory context)
   {
      super(stateManager, channel, routing, context);
   }

   @Override
   public final void configure(ChannelStrip strip)
   {
      super.configure(strip);
      // Exactly two send buses are created after the base setup. SendState.gainForIndex reads slot
      // 0 for tab index 0 and slot 1 for any other index, so the array must keep both entries.
      strip.sends = new SendBus[] { new SendBus(), new SendBus() };
   }

   @Override
   public final boolean isFeatureEnabled(int index)
   {
      // On variant 6, feature 11 depends only on the channel type: it is on only when channelType
      // is 1. Every other index, and feature 11 on any other variant, goes to the base class.
      if((index == 11) && (options.variant == 6))
      {
         return (channelType == 1);
      }
      return super.isFeatureEnabled(index);
   }

   @Override
   public final ObservableValue<Boolean> createEnabledBinding()
   {
      // The binding reads the route builder's enabled key with a default of false, and it is
      // registered with the binder before it is returned.
      final ObservableValue<Boolean> enabled =
         state.flags.bind(RouteBuilder.enabledKey(), false);
      binder.register(enabled);
      return enabled;
   }

   @Override
   public final LabelGroup buildLabels()
   {
      final String name = getName();
      return new LabelBuilder(this, name).build();
   }

   @Override
   public final MeterGroup buildMeterGroup()
   {
      // Feature 4 gates the meter group; when it is off the caller gets null rather than an empty
      // group.
      if(!isFeatureEnabled(4)) return null;
      return new MeterGroupBuilder(this).build();
   }

   @Override
   public final PanelState<?> createPanelState()
   {
      return new ChannelPanelState(this);
   }

   @Override
   public final SectionModule buildLevelGroup()
   {
      if(!isFeatureEnabled(0)) return null;
      return new LevelBuilder(this).build();
   }

   @Override
   public final LevelPanel createReserveGroup()
   {
      return null;
   }

   @Override
   public final SectionModule buildSendGroup()
   {
      if(!isFeatureEnabled(1)) return null;
      return new MeterBuilder(this).build();
   }

   @Override
   public final ParamPanel createAuxGroup()
   {
      return null;
   }

   @Override
   public final RouteGroup buildRouteGroup()
   {
      if(!isFeatureEnabled(5)) return null;
      return new RouteBuilder(this, 4).build();
   }

   @Override
   public final PanGroup createPanGroup()
   {
      return null;
   }

   @Override
   public final MixGroup buildMixGroup()
   {
      if(!isFeatureEnabled(3)) return null;
      return new GroupBuilder(this).buildMixGroup();
   }

   @Override
   public final MappingGroup buildMappingGroup()
   {
      if(isFeatureEnabled(2)) return new MappingBuilder(this).build();
      return null;
   }

   @Override
   public final ChannelStrip createStrip()
   {
      // Variant 8 gets the extended strip, created with true as its second argument; every other
      // variant gets the basic strip.
      if(options.variant == 8)
         return new ChannelStrip.Extended(context, true);
      return new ChannelStrip.Basic(context);
   }
}
