package blob.model;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.routing4.Channel;

/** The CQ console's parameter keys, and where its FX units sit among its strips. */
public final class ParameterMap {
    /** The CQ colour palette (RGBA): off, red, green, yellow, blue, purple, light blue, white. */
    private static final int[] COLORS = {0x000000ff, 0xff0000ff, 0x00ff00ff, 0xffff00ff, 0x0000ffff, 0xff00ffff, 0x00ffffff, 0xffffffff};
    private static final String[] COLOR_NAMES = {"Off", "Red", "Green", "Yellow", "Blue", "Purple", "Light blue", "White"};
    /** The FX units: one per FX send. */
    public final FxLayout fxLayout = new FxLayout(4);
    /** The FX send strips that feed the units, after the 16 input strips. */
    public final Channel fxChannels = new Channel("FX", "FX send", 2);

    public ParameterMap() {
        this.fxChannels.start = 16;
        this.fxChannels.width = this.fxLayout.count;
    }

    /** How many FX units the console has. */
    public static final class FxLayout {
        public final int count;

        FxLayout(int count) {
            this.count = count;
        }
    }

    public String stripKey(int strip) {
        return "Strip/" + strip + "/Fader";
    }

    public String stripSoloKey(int strip) {
        return "Strip/" + strip + "/Solo";
    }

    public String stripMuteKey(int strip) {
        return "Strip/" + strip + "/Mute";
    }

    public String dcaKey(int dca) {
        return "DCA/" + dca + "/Level";
    }

    public String dcaNameKey(int dca) {
        return "DCA/" + dca + "/Name";
    }

    /** Where the console meters the strips: strip i's level under the prefix and i in two digits, so keys sort in strip order. */
    public String meterPrefix() {
        return "Meter/";
    }

    public String mainBusKey() {
        return "Main";
    }

    public String auxBusKey() {
        return "Aux";
    }

    /** Parameter i of an FX unit. */
    public String paramKey(int unit, int i) {
        return "FX/" + unit + "/P" + i;
    }

    /** The FX-Assist preset of an FX unit. */
    public static String assistKey(int unit) {
        return "FX/" + unit + "/Assist";
    }

    /** The effect type of an FX unit. */
    public static String typeKey(int unit) {
        return "FX/" + unit + "/Type";
    }

    /** The colours of the CQ palette as a choice, each by its RGBA; the given colour is chosen at first. */
    public ChoiceParam palette(String title, int color) {
        Choice[] colors = new Choice[COLORS.length];
        int chosen = 0;
        for (int i = 0; i < colors.length; ++i) {
            colors[i] = new Choice(COLOR_NAMES[i], i, COLORS[i]);
            chosen = COLORS[i] == color ? i : chosen;
        }
        return new ChoiceParam(title, colors, chosen);
    }

    /** Colour i of the CQ palette. */
    public int color(int i) {
        return COLORS[i];
    }
}
