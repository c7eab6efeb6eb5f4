/*
 * Builds the port layout for a console device. addInputGroups fills the layout's plain Port
 * groups, then buildOutputs fills its track groups, sized from the console model's counts of
 * hardware outputs, MADI channels and expansion channels. Every port that buildOutputs creates
 * gets the same element list, taken from getGroupsAt(0). Inside each group, ports are named from 0
 * and labelled from 1. device.model is cast to ConsoleModel throughout, so the device must carry a
 * console model.
 */
package blob.ports;

import blob.console.ConsoleModel;
import blob.device.Device;
import blob.text.Numbers;
import blob.patching.LayoutBase;
import blob.timeline.Port;
import blob.timeline.Track;

public final class OutputPortLayout extends LayoutBase<PortLayout, Device>
{
   public OutputPortLayout(Device device)
   {
      super(device);
   }

   public final PortLayout buildOutputs()
   {
      final PortLayout outputs = new PortLayout(device);
      addInputGroups(outputs);

      // The Out group holds, in order, the hardware outputs, four headphone channels and four AES
      // channels, so its size is hwOutputs + 8.
      Track group = new Track<>("Out", 0, "Out");
      // The element list is computed once and shared by every port in all three groups.
      final String[] elements = portNames(outputs.getGroupsAt(0));
      for(int i = 0; i < ((ConsoleModel)device.model).hwOutputs; i++)
      {
         final String name = "out.hw." + i;
         // Names are 0-based while labels are 1-based: i = 0 gives the name out.hw.0 and the label
         // Numbers.format(1).
         final String label = Numbers.format(i + 1);
         group.items.add(createPort(elements, name, "", label));
      }
      for(int i = 0; i < 4; i++)
      {
         // i / 2 picks the pair and i % 2 the side, so i = 0 to 3 give HP1L, HP1R, HP2L and HP2R;
         // the AES loop below follows the same pattern.
         final String name = "HP" + (i / 2 + 1) + (i % 2 == 0 ? "L" : "R");
         group.items.add(createPort(elements, "out.hp." + i, "", name));
      }
      for(int i = 0; i < 4; i++)
      {
         final String name = "AES" + (i / 2 + 1) + (i % 2 == 0 ? "L" : "R");
         group.items.add(createPort(elements, "out.aes." + i, "", name));
      }

      // The groups are added in the order Out, Madi, EXP, with indices 0, 1 and 2.
      outputs.inputs.addGroup(group);

      group = new Track<>("Madi", 1, "M");
      for(int i = 0; i < ((ConsoleModel)device.model).madiChannels; i++)
      {
         final String label = Numbers.format(i + 1);
         group.items.add(createPort(elements, "out.madi." + i, "", label));
      }
      outputs.inputs.addGroup(group);

      group = new Track<>("EXP", 2, "E");
      for(int i = 0; i < ((ConsoleModel)device.model).expChannels; i++)
      {
         final String label = Numbers.format(i + 1);
         group.items.add(createPort(elements, "out.exp." + i, "", label));
      }
      outputs.inputs.addGroup(group);
      return outputs;
   }

   private void addInputGroups(PortLayout outputs)
   {
      // Four Port groups go into the layout's outputs list: 32 fixed analog ports labelled 1 to
      // 32, four AES ports labelled AES 1 to AES 4, then MADI and expansion groups sized by the
      // model.
      Track<Port> channelGroup = new Track<>("Analog", 0, "In");
      for(int i = 0; i < 32; i++)
      {
         channelGroup.items.add(new Port(i, (i + 1) + ""));
      }
      outputs.outputs.addGroup(channelGroup);

      channelGroup = new Track<>("AES", 1, "AES");
      for(int i = 0; i < 4; i++)
      {
         channelGroup.items.add(new Port(i, "AES " + (i + 1)));
      }
      outputs.outputs.addGroup(channelGroup);

      channelGroup = new Track<>("MADI", 2, "M");
      for(int i = 0; i < ((ConsoleModel)device.model).madiChannels; i++)
      {
         channelGroup.items.add(new Port(i, (i + 1) + ""));
      }
      outputs.outputs.addGroup(channelGroup);

      channelGroup = new Track<>("Expansion", 3, "EX");
      for(int i = 0; i < ((ConsoleModel)device.model).expChannels; i++)
      {
         channelGroup.items.add(new Port(i, (i + 1) + ""));
      }
      outputs.outputs.addGroup(channelGroup);
   }
}
