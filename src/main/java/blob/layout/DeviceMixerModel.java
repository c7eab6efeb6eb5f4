/*
 * Sets up a MixerModel with four channel types of fixed widths, lists them in a fixed order and
 * gives it a layout whose slot lists are always empty.
 */
package blob.layout;

import blob.mixer4.ChannelColor;
import blob.mixer4.ChannelLayout;
import blob.mixer4.MixerModel;
import blob.routing4.Channel;
import blob.slot.ModuleSlot;

import java.util.List;

/** The CQ channel types: 16 inputs, 4 FX sends, the main mix and 6 aux mixes. */
public final class DeviceMixerModel extends MixerModel {
    /**
     * These hold whatever objects mainType and auxType refer to when the field initialisers run,
     * which is before the constructor body sets their widths.
     */
    public final Channel mainGroup = this.mainType;
    public final Channel auxGroup = this.auxType;

    public DeviceMixerModel(ModuleSlot device) {
        this.inputType.width = 16;
        this.fxSendType.width = 4;
        this.mainType.width = 1;
        this.auxType.width = 6;
        this.relink();
    }

    @Override
    public List<Channel> getChannelTypes() {
        // The order is inputs, FX sends, main, then aux.
        return List.of(this.inputType, this.fxSendType, this.mainType, this.auxType);
    }

    @Override
    protected ChannelLayout createLayout() {
        return new ChannelLayout() {
            @Override
            public List<ChannelColor> getSlots(int index) {
                // Every index gets the same empty, unmodifiable list.
                return List.of();
            }
        };
    }

    @Override
    public String getKey() {
        return "cq";
    }
}
