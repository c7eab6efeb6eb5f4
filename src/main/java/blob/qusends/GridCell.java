package blob.qusends;

import blob.channel.ChannelStrip;
import blob.mixer.Device;
import blob.qumixer.QuMixer;
import blob.sends2.SendDevice;

public final class GridCell extends SendDevice {

  public GridCell(ChannelStrip strip, QuMixer channelSet, int slotIndex) {
    super(channelSet, strip, slotIndex);
  }

  @Override
  public final Device lookupDevice(int model, int count) {
    return this.strip.config.slots.length == 0 ? Device.NONE : this.resolveDevice(model, count, this.strip);
  }

}
