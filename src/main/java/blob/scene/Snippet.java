package blob.scene;

import blob.modifier.Modifier;
import blob.param.Parameter;
import blob.param.ParameterFactory;

import java.util.List;

/**
 * A snippet of an X32/M32-like console: a name and the scope of the values it stores, as
 * four masks. The input mask holds the parameter groups ({@link #INPUT_NAMES}), then the FX
 * units, then the console sections ({@link #BUS_NAMES}); the channel mask CH 1-32; the aux mask
 * Aux 1-8, FX Rtn 1-8 and Bus 1-16; the mix mask Mtx 1-6, Main LR, Main M and DCA 1-8.
 */
public final class Snippet {
    /** The parameter groups of a strip, as their keys name them. */
    public static final String[] INPUT_NAMES = {"Name", "Config", "Delay", "Preamp", "Gate", "Dyn", "Insert", "EQ", "Fader", "Pan", "Mute", "Sends", "Groups"};
    /** The sections of the console outside the strips, as their keys name them. */
    public static final String[] BUS_NAMES = {"Routing", "Outputs", "Solo", "Talkback"};
    static final int FX_UNITS = 8;
    public final Parameter<String> name;
    public final Parameter<Integer> inputMask;
    public final Parameter<Integer> channelMask;
    public final Parameter<Integer> auxMask;
    public final Parameter<Integer> mixMask;
    /** The console's name of the stored copy. */
    final String slot;
    volatile boolean stored;

    Snippet(ParameterFactory parameters, int index, Modifier[] nameRules) {
        String path = "Snippet/" + index + "/";
        this.slot = "Snippet" + index;
        this.name = parameters.createText(path + "Name", "", nameRules);
        this.inputMask = parameters.createInt(path + "InputMask", 0);
        this.channelMask = parameters.createInt(path + "ChannelMask", 0);
        this.auxMask = parameters.createInt(path + "AuxMask", 0);
        this.mixMask = parameters.createInt(path + "MixMask", 0);
    }

    Parameter<?>[] parameters() {
        return new Parameter<?>[]{this.name, this.inputMask, this.channelMask, this.auxMask, this.mixMask};
    }

    /** Every group, FX unit, section and strip in scope. */
    public void selectAll() {
        this.inputMask.set((1 << INPUT_NAMES.length + FX_UNITS + BUS_NAMES.length) - 1, this);
        this.channelMask.set(-1, this);
        this.auxMask.set(-1, this);
        this.mixMask.set(0xFFFF, this);
    }

    public void selectNone() {
        for (Parameter<Integer> mask : List.of(this.inputMask, this.channelMask, this.auxMask, this.mixMask)) {
            mask.set(0, this);
        }
    }

    /** True when the console holds a stored copy of this snippet. */
    public boolean isStored() {
        return this.stored;
    }
}
