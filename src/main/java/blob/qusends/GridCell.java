/*
 * Send device for one strip of a QuMixer that resolves devices through the base class, except that
 * a strip whose config has no slots always yields Device.NONE.
 */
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
  public final Device lookupDevice(int stripIndex, int send) {
    return this.strip.config.slots.length == 0 ? Device.NONE : this.resolveDevice(stripIndex, send, this.strip);
  }

}
