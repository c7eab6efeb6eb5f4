/*
 * Creates the module's parameters and registers each one on the signal bus. Mute, trim, balance
 * and a four-way waveform choice sit at fixed addresses. There is also one boolean flag per strip
 * side across nine channel groups, and the port mapper derives those addresses. getLabels walks
 * the same groups in the same order, so label offset n names channelFlags[n]. Changing the group
 * order or the stereo rule in only one of the two places breaks that pairing.
 */
package blob.mixer3;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.options.LabeledValue;
import blob.binding.BooleanBinding;
import blob.mixer.ChannelSet;
import blob.routing4.Channel;
import blob.context.ConsoleContext;
import blob.console.ConsoleModel;
import blob.choicebinding.ChoiceBinding;
import blob.ports.PortMapper;
import blob.device.DeviceMap;
import blob.addressmap.AddressMap;
import blob.bus.SignalBus;
import blob.observable.ObservableValue;
import blob.console.ConsoleLayout;
import blob.extra.ExtraSettings;
import blob.settings.ModuleSettings;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSettings implements ModuleSettings, ModuleSettings.Group {

    private final ObservableValue<Float> trimParam;
    private final ObservableValue<Float> balanceParam;
    private final ObservableValue<Boolean> muteParam;
    private final ObservableValue<Integer> waveformParam;
    private final Channel[] channelGroups;
    private final ObservableValue[] channelFlags;

    public ChannelSettings(DeviceMap device, PortMapper mapper, SignalBus signals, ConsoleContext context) {
        AddressMap space = device.addressSpace();
        // Mute starts true; the raw parameter is what gets registered, while the BooleanBinding
        // wrapper around it is what getMute exposes.
        ObservableValue mute = context.paramFactory.create(space.address(4099), true);
        signals.register(mute);
        this.muteParam = new BooleanBinding(mute);
        this.trimParam = context.paramFactory.create(space.address(4097), 0.0f, context.ranges.trimRange);
        signals.register(trimParam);
        this.balanceParam = context.paramFactory.create(space.address(4098), 0.0f, context.ranges.panRange);
        signals.register(balanceParam);
        // Waveform defaults to choice value 0, the first entry; the supplier builds the four-entry
        // choice list with values 0 to 3.
        this.waveformParam = new ChoiceBinding(
                signals,
                space.address(4096),
                0,
                () -> new ChoiceParam("Waveform", new Choice[]{
                        new Choice("Sine", 0, 0),
                        new Choice("White Noise", 1, 1),
                        new Choice("Pink Noise", 2, 2),
                        new Choice("Bandpass Noise", 3, 3),
                }));
        signals.register(waveformParam);
        // Requires context.model to be a ConsoleModel; any other model type throws
        // ClassCastException here.
        ConsoleLayout layout = ((ConsoleModel) context.model).layout();
        // The order of this array fixes the order of channelFlags and of the entries returned by
        // getLabels.
        this.channelGroups = new Channel[]{
                ((ConsoleModel) context.model).mixChannel,
                ((ConsoleModel) context.model).matrixChannel,
                ((ConsoleModel) context.model).channelX,
                ((ConsoleModel) context.model).channelK,
                ((ConsoleModel) context.model).channelW,
                ((ConsoleModel) context.model).channelJ,
                ((ConsoleModel) context.model).mainChannel,
                ((ConsoleModel) context.model).channelY,
                ((ConsoleModel) context.model).channelF,
        };
        // one flag per channel side: stereo groups get two, mono groups one
        List list = new ArrayList();
        Channel[] groups;
        int length = (groups = this.channelGroups).length;
        for (int i = 0; i < length; i++) {
            Channel group = groups[i];
            // Each group yields width × (stereo ? 2 : 1) flags, so a stereo group of width 4 adds
            // 8 flags and a mono group of width 3 adds 3.
            for (int j = 0; j < group.width; j++) {
                int count = group.stereo ? 2 : 1;
                for (int k = 0; k < count; k++) {
                    // Each flag starts false, at the address the mapper derives from the group,
                    // strip j, side k and the console layout.
                    ObservableValue param = context.paramFactory.create(mapper.toAddress(mapper.route(group, j, k, layout)), false);
                    signals.register(param);
                    list.add(param);
                }
            }
        }
        this.channelFlags = (ObservableValue[]) list.toArray(new ObservableValue[0]);
    }

    @Override
    public final ObservableValue<Integer> getWaveform() {
        return waveformParam;
    }

    @Override
    public final ObservableValue<Float> getBalance() {
        return balanceParam;
    }

    @Override
    public final ObservableValue<Float> getTrim() {
        return trimParam;
    }

    @Override
    public final ObservableValue<Boolean> getMute() {
        return muteParam;
    }

    @Override
    public final ObservableValue<Boolean>[] getChannelFlags() {
        // Returns the stored array itself, so a write into it is seen by every caller.
        return channelFlags;
    }

    @Override
    public final LabeledValue<String>[] getLabels(ChannelSet<?> channels) {
        List entries = new ArrayList();
        int offset = 0;
        Channel[] groups;
        int length = (groups = this.channelGroups).length;
        for (int i = 0; i < length; i++) {
            Channel group = groups[i];
            // Offset counts up exactly as flags were created: a stereo strip, named by its
            // toString, gets two entries suffixed L and R, and a mono strip gets one.
            for (int j = 0; j < group.width; j++) {
                String label = channels.strips[group.start + j].toString();
                if (group.stereo) {
                    entries.add(LabeledValue.of(label + " L", offset++));
                    entries.add(LabeledValue.of(label + " R", offset++));
                } else {
                    entries.add(LabeledValue.of(label, offset++));
                }
            }
        }
        return (LabeledValue[]) entries.toArray(new LabeledValue[0]);
    }

    @Override
    public final ExtraSettings getExtra() {
        // This module has no extra settings; callers get null.
        return null;
    }

    @Override
    public final ModuleSettings.Group[] getGroups() {
        // The settings object serves as its own single group.
        return new ModuleSettings.Group[]{this};
    }
}
