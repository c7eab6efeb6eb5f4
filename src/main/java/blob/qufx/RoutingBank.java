/*
 * Builds six effect slots for a QuMixer. It allocates a 96-entry buffer and registers one global
 * delay value on the mixer's bus, shared by every slot. It then creates a RoutingBlock per slot
 * and wires each slot's two returns to the left and right send outputs of the matching FX return
 * strip. createCell and setValues read the same modules array, so both rely on the constructor
 * having filled all six entries.
 */
package blob.qufx;

import blob.cells.BusCell;
import blob.channel.ChannelStrip;
import blob.effects2.DelayEditor;
import blob.fxbank.EffectBank;
import blob.fxunit.EffectUnit;
import blob.mixer.Mixer;
import blob.qulayout.QuLayout;
import blob.qumixer.QuMixer;
import blob.quprotocol.QuAddressMap;
import blob.routing4.Channel;
import blob.bus.SignalBus;
import blob.values.BusValue;

public final class RoutingBank extends EffectBank<RoutingBlock> {

  private final Mixer<?> channelSet;

  public RoutingBank(QuMixer channelSet) {
    this.channelSet = channelSet;
    this.buffer = this.allocateBuffer(96);
    SignalBus signalBus = channelSet.getBus();
    QuAddressMap settings = channelSet.settings;
    this.globalDelay = new BusValue(signalBus, QuAddressMap.globalAddress(), 100.0F, new DelayEditor.DelayTimeParam("Global"), 2);
    channelSet.getBus().register(this.globalDelay);
    // The count and the array length are both 6; the loops below index modules 0 to 5, and any
    // later index of 6 or more throws ArrayIndexOutOfBoundsException.
    this.setCount(6);
    this.modules = new RoutingBlock[6];

    for(int i = 0; i < 6; ++i) {
      this.modules[i] = new RoutingBlock(this, i, i, channelSet, channelSet.settings, this.globalDelay, ((QuLayout)channelSet.layout).fxSendType);
    }

    Channel fxReturn = ((QuLayout)channelSet.layout).fxReturnType;

    // Each slot returns into the matching FX return strip.
    for(int i = 0; i < 6; ++i) {
      // Slot i feeds strips[fxReturn.start + i], so slot 2 returns into the third FX return strip;
      // QuLayout sets fxReturnType.width to slotCount, which is 6.
      ChannelStrip strip = channelSet.strips[fxReturn.start + i];
      RoutingBlock slot = this.modules[i];
      slot.returns[0] = strip.sendsOut;
      slot.returns[1] = strip.sendsOutRight;
    }

  }

  @Override
  public final BusCell createCell(int busIndex, int sendIndex) {
    // Only busIndex selects the slot; the cell copies the slot's source and return references, so
    // it sees the return wiring made in the constructor.
    BusCell cell = new BusCell(busIndex, this);
    EffectUnit<?> slot = this.modules[busIndex];
    cell.firstSource = slot.sources[0];
    cell.secondSource = slot.sources[1];
    cell.firstReturn = slot.returns[0];
    cell.secondReturn = slot.returns[1];
    return cell;
  }

  @Override
  public final int toOffset(int slotIndex) {
    // A shift of 4 gives 16 positions per slot, so slot 3 maps to 48 and slot 5 to 80; six slots
    // span 0 to 95, the 96 entries allocated above.
    return slotIndex << 4;
  }

  /**
   * cellIndex picks the slot; busIndex is written as its source type and sendIndex as its source
   * channel.
   */
  public final void setValues(int busIndex, int sendIndex, int cellIndex) {
    RoutingBlock slot = this.modules[cellIndex];
    slot.sourceType.set(Integer.valueOf(busIndex), null);
    slot.sourceChannel.set(Integer.valueOf(sendIndex), null);
  }
}
