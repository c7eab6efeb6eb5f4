package blob.qusends;

import blob.channel.ChannelStrip;
import blob.mixer.Section;
import blob.qumixer.QuMixer;
import blob.sends2.SendDevice;

public final class GridCell extends SendDevice {

  public GridCell(ChannelStrip strip, QuMixer channelSet, int slotIndex) {
    super(channelSet, strip, slotIndex);
  }

  @Override
  public final Section lookupDevice(int model, int count) {
    return this.strip.inputs.isEmpty() ? Section.EMPTY : this.resolveDevice(model, count, this.strip);
  }

}
