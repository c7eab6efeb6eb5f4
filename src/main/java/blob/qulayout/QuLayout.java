/*
 * Describes the channel layout of a mixer variant. The constructor sizes each channel type, links
 * which types feed which and then calls relink; splitChannel divides the mixes into two ranges.
 * Variant index 1 gives 24 by 16 and index 2 gives 32 by 20; any other index keeps the 16 by 16
 * default. getChannelTypes returns the eight types in a fixed order, and the nested QuLayoutItems
 * supplies eight color slots.
 */
package blob.qulayout;

import blob.mixer4.ChannelColor;
import blob.mixer4.ChannelLayout;
import blob.mixer4.MixerModel;
import blob.routing4.Channel;
import blob.stripdef.StripDefinition;

import java.util.ArrayList;
import java.util.List;

public final class QuLayout extends MixerModel {
  public int slotCount = 6;
  public int columnWidth = 16;
  public int rowHeight = 16;

  public QuLayout(StripDefinition variant) {
    if(variant.index == 1) {
      this.columnWidth = 24;
      this.rowHeight = 16;
    }

    if(variant.index == 2) {
      this.columnWidth = 32;
      this.rowHeight = 20;
    }

    this.inputType.width = 32;
    this.auxType.width = 3;
    this.auxType.stereo = true;
    // The FX return and mix widths both derive from slotCount: with 6, there are 6 FX returns and
    // 6 + 6 = 12 mixes.
    this.fxReturnType.width = this.slotCount;
    this.fxReturnType.stereo = true;
    this.fxSendType.width = 4;
    this.mixType.width = this.slotCount + 6;
    this.matrixType.width = 4;
    this.mainType.width = 1;
    this.mainType.stereo = true;
    this.dcaType.width = 8;
    this.inputType.addInput(this.mixType);
    this.inputType.addInput(this.fxSendType);
    // Aux and FX return types are given the input type's inputs object itself, so they share the
    // mix and FX send inputs added just above.
    this.auxType.inputs = this.inputType.inputs;
    this.fxReturnType.inputs = this.inputType.inputs;
    // Mixes list themselves as an input, then matrices; the main type takes only matrices.
    this.mixType.addInput(this.mixType);
    this.mixType.addInput(this.matrixType);
    this.mainType.addInput(this.matrixType);
    // relink is called after every width and link is set.
    this.relink();
  }

  @Override
  public final List<Channel> getChannelTypes() {
    List list;
    (list = new ArrayList()).add(this.inputType);
    list.add(this.auxType);
    list.add(this.fxReturnType);
    list.add(this.mixType);
    list.add(this.fxSendType);
    list.add(this.matrixType);
    list.add(this.mainType);
    list.add(this.dcaType);
    return list;
  }

  // Splits the mixes into the first slotCount channels and the rest.
  public final Channel[] splitChannel() {
    Channel mixA = new Channel(this.mixType);
    Channel mixB = new Channel(this.mixType);
    // If the copies begin with mixType's start s and width 12, mixA covers s to s + 5 and mixB
    // starts at s + 6 with width 12 - 6 = 6.
    mixA.width = this.slotCount;
    mixB.start += mixA.width;
    mixB.width -= mixA.width;
    return new Channel[]{mixA, mixB};
  }

  @Override
  public final float getDefaultLevel() {
    return 18.0F;
  }

  @Override
  public final ChannelLayout createLayout() {
    return new QuLayoutItems();
  }

  @Override
  public final String getKey() {
    return "qu5";
  }

  public static final class QuLayoutItems extends ChannelLayout {
    @Override
    public final List<ChannelColor> getSlots(int cellIndex) {
      List list;
      (list = new ArrayList()).add(new ChannelColor(1, 0, ChannelColor.ofIndex(4)));
      list.add(new ChannelColor(2, 1, ChannelColor.ofIndex(0)));
      list.add(new ChannelColor(3, 2, ChannelColor.ofIndex(1)));
      list.add(new ChannelColor(4, 3, ChannelColor.ofIndex(2)));
      list.add(new ChannelColor(5, 4, "Dark Blue", "mixer-mtw-blue1", 2, 2));
      list.add(new ChannelColor(6, 5, ChannelColor.ofIndex(8)));
      list.add(new ChannelColor(7, 6, ChannelColor.ofIndex(10)));
      list.add(new ChannelColor(8, 7, ChannelColor.ofIndex(3)));
      return list;
    }
  }
}
