/*
 * Builds a routable port for one signal. It binds the port's mute, name, colour, icon, polarity
 * and optional stereo mode to console parameters under one key prefix and registers each parameter
 * with the console's signal bus. Strips in the same group are given that group's item list as
 * siblings. When the mode is anything but mono, the display name joins a strip with its neighbour:
 * odd port ids pair with the next item and even ones with the item before. setUserChannel attaches
 * a user-signal control as a child node.
 */
package blob.routing6;

import blob.bus.SignalBus;
import blob.binding.IconBinding;
import blob.binding.IndexedChoice;
import blob.choice.Choice;
import blob.descriptor.Descriptor;
import blob.device.ChannelSet;
import blob.format.LevelFormat;
import blob.routing.PropertyKeys;
import blob.observable.ObservableValue;
import blob.options.OptionSet;
import blob.param.Constraint;
import blob.text.TextConstraints;
import blob.timeline.Port;
import blob.text.Numbers;

import java.util.List;

public class ChannelStrip extends Port {
    public UserChannelControl userChannel;
    private ObservableValue<Integer> modeParam;
    /**
     * RoutingMap sets this to the live item list of the group that holds this strip.
     * getDisplayName indexes it by port id, so item n must be the strip whose port id is n+1.
     */
    List<ChannelStrip> siblings;
    /**
     * Indexed by mode value in the same order as the three choices that modeOptions builds, so
     * value 0 is the first label, M.
     */
    private static final String[] MODE_LABELS = new String[]{"M", "ST", "M/S"};

    public ChannelStrip(ChannelSet ch, String prefix, int index, PatchPoint source, boolean hasMode, boolean hasMute) {
        // Port ids are one-based: strip index 0 becomes port 1, and its label is that same number.
        super(index + 1);
        this.plug = source;
        this.setLabel(Numbers.format(index + 1));
        SignalBus bus = ch.getBus();
        if (hasMute) {
            ObservableValue mute = ch.params.boolParam(prefix + ".mute", false);
            this.setMuteBinding(mute);
            bus.register(mute);
        }
        ObservableValue name = ch.params.stringParam(prefix + ".name", "", TextConstraints.NAME);
        this.setNameBinding(name);
        bus.register(name);
        ObservableValue color = ch.params.choiceParam(prefix + ".col", 1, ch.descriptors::colors);
        this.setColorBinding(color);
        bus.register(color);
        ObservableValue logoId = ch.params.choiceParam(prefix + ".icon", 0, ch.descriptors::icons);
        bus.register(logoId);
        this.setIconSource(new IconBinding(logoId));
        ObservableValue phaseInv = ch.params.boolParam(prefix + ".pol", false);
        bus.register(phaseInv);
        this.addProperty(PropertyKeys.Polarity.INVERTED, phaseInv);
        if (hasMode) {
            ObservableValue groupParam = ch.params.stringParam(prefix + ".mode", "M", new Constraint[0]);
            bus.register(groupParam);
            // The stored short name is exposed as an Integer view over MODE_LABELS. getDisplayName
            // treats 0, the first label, as mono.
            this.modeParam = new IndexedChoice(groupParam, MODE_LABELS, ChannelStrip::modeOptions);
            this.addProperty(PropertyKeys.STEREO_MODE, modeParam).commit();
        }
        this.format = new LevelFormat();
        ((LevelFormat) this.format).setFloor(-120.0F);
    }

    public final void setUserChannel(UserChannelControl userChannel) {
        // The descriptor is tagged with the usr category and committed before the control is
        // attached as a child and stored.
        Descriptor descriptor = userChannel.getDescriptor();
        descriptor.category = "usr";
        descriptor.commit();
        addChild(userChannel, false);
        this.userChannel = userChannel;
    }

    private static OptionSet modeOptions() {
        return new OptionSet("Mode", new Choice[]{
                new Choice("Mono", 0, 0),
                new Choice("Stereo", 1, 1),
                new Choice("M/S", 2, 2)
        });
    }

    @Override
    public final String getDisplayName() {
        // Pairing applies only after siblings has been assigned and only when the strip has a mode
        // whose value is not 0. Strips built without a mode, or never placed in a group, always
        // return the plain name.
        if (this.siblings != null && this.modeParam != null && this.modeParam.getValue() != 0) {
            // Example: port 4 (index 3) is the right half, so it reads siblings.get(2), the strip
            // with port 3, and returns that label, a slash and its own name. Port 3 reads
            // siblings.get(3), which is port 4, as its right partner.
            if (this.portId % 2 == 0) {
                final ChannelStrip left = this.siblings.get(this.portId - 2);
                return left.label + "/" + super.getDisplayName();
            }
            final ChannelStrip right = this.siblings.get(this.portId);
            return super.getDisplayName() + "/" + right.label;
        } else {
            return super.getDisplayName();
        }
    }
}
