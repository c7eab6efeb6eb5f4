package blob.meterskin;

/** How a level graph looks: its dB range, width and fill baseline, and its colours. */
public final class MeterSkin {
    public final Spec spec = new Spec();
    private final MeterColors colors = new MeterColors();

    public static final class Spec {
        public float minDb = -60.0F;
        public float maxDb = 0.0F;
        public final Bounds bounds = new Bounds();
        public final Fill fill = new Fill();
    }

    public static final class Bounds {
        public float width;
    }

    public static final class Fill {
        public float baseline;
    }

    public MeterColors getColors() {
        return colors;
    }
}
