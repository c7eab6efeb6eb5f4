/*
 * Builds a channel's mix group from two routing bindings: a float level shown with the context's
 * mix-level format, and an on/off switch that defaults to false.
 */
package blob.sections;

import blob.controller.ChannelController;
import blob.groups.MixGroup;
import blob.groups.SectionBuilder;

public final class GroupBuilder extends SectionBuilder<MixGroup, ChannelController>
{
   public GroupBuilder(ChannelController controller)
   {
      super(controller);
   }

   public final MixGroup buildMixGroup()
   {
      final MixGroup group = new MixGroup();
      group.setLevel(bindFloat(owner.routing.mixLevel(), context.mixLevelFormat));
      group.setEnabled(bindSwitch(owner.routing.mixEnabled(), false));
      return group;
   }
}
