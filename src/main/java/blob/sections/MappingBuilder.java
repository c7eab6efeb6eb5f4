/*
 * Builds a channel's mapping group as two arrays of on/off bindings, each defaulting to false: one
 * entry per slot of the model's mix type and one per slot of its DCA type. The array lengths
 * follow the type widths, so a width of 0 gives an empty array.
 */
package blob.sections;

import blob.observable.ObservableValue;
import blob.controller.ChannelController;
import blob.groups.MappingGroup;
import blob.groups.SectionBuilder;

public final class MappingBuilder extends SectionBuilder<MappingGroup, ChannelController>
{
   public MappingBuilder(ChannelController controller)
   {
      super(controller);
   }

   @SuppressWarnings("rawtypes")
   public final MappingGroup build()
   {
      final MappingGroup group = new MappingGroup(state);

      final int length = state.model.mixType.width;
      final ObservableValue[] routes = new ObservableValue[length];
      
      for(int i = 0; i < length; i++)
      {
    	  // Slot i binds routeAssignment(i), so the array index and the routing index stay equal.
    	  routes[i] = bindSwitch(owner.routing.routeAssignment(i), false);
      }
      group.setRoutes(routes);

      final int size = state.model.dcaType.width;
      final ObservableValue[] assignments = new ObservableValue[size];
      for(int i = 0; i < size; i++)
      {
         final ObservableValue<Boolean> dca = bindSwitch(owner.routing.groupAssignment(i), false);
         assignments[i] = dca;
      }
      group.setAssignments(assignments);
      return group;
   }
}
