package blob.formats;

/** Stretches of values, each with its own step. */
public final class SegmentScale {
    private SegmentScale() {
    }

    /** The values from one point to the next in steps. */
    public static final class Segment {
        public final float from;
        public final float to;
        public final float step;

        public Segment(float from, float to, float step) {
            this.from = from;
            this.to = to;
            this.step = step;
        }
    }
}
