/*
 * Builds the seven-entry channel color list for a mixer type: black first, then six palette colors
 * taken by a fixed index order.
 */
package blob.inputs;

import blob.mixer4.ChannelColor;
import blob.palette.Palette;

import java.util.ArrayList;
import java.util.List;

public final class MixerInputs extends Palette
{
  @Override
  public final List<ChannelColor> createChannels(int mixerType)
  {
    List<ChannelColor> result = new ArrayList<>();
    // Mixer types 4 and 6 give the six colors second arguments 128 to 133, and all other types
    // give 1 to 6. Both branches use the same palette indices in the same order, 0, 9, 4, 1, 2, 8,
    // and the same black entry.
    if(mixerType == 4 || mixerType == 6)
    {
      result.add(new ChannelColor(0, 0, "Black", "mixer-black", 3, 0));
      result.add(new ChannelColor(1, 128, ChannelColor.ofIndex(0)));
      result.add(new ChannelColor(2, 129, ChannelColor.ofIndex(9)));
      result.add(new ChannelColor(3, 130, ChannelColor.ofIndex(4)));
      result.add(new ChannelColor(4, 131, ChannelColor.ofIndex(1)));
      result.add(new ChannelColor(5, 132, ChannelColor.ofIndex(2)));
      result.add(new ChannelColor(6, 133, ChannelColor.ofIndex(8)));
    }
    else
    {
      result.add(new ChannelColor(0, 0, "Black", "mixer-black", 3, 0));
      result.add(new ChannelColor(1, 1, ChannelColor.ofIndex(0)));
      result.add(new ChannelColor(2, 2, ChannelColor.ofIndex(9)));
      result.add(new ChannelColor(3, 3, ChannelColor.ofIndex(4)));
      result.add(new ChannelColor(4, 4, ChannelColor.ofIndex(1)));
      result.add(new ChannelColor(5, 5, ChannelColor.ofIndex(2)));
      result.add(new ChannelColor(6, 6, ChannelColor.ofIndex(8)));
    }
    return result;
  }
}
