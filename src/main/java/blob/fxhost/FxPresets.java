package blob.fxhost;

/** FX presets. */
public final class FxPresets {
    /** A preset of a slot: its FX type, its parameter values and its data as the console takes it. */
    public static final class Preset {
        public final int fxType;
        public final int[] values;
        public final byte[] data;

        public Preset(int fxType, int[] values, byte[] data) {
            this.fxType = fxType;
            this.values = values;
            this.data = data;
        }
    }
}
