package blob.range;

import blob.curves.CurveRange;
import blob.observable.ObservableValue;
import blob.scale.RangeProvider;

/** A range that is made again from what it depends on each time it is asked for. */
public abstract class DynamicRange implements RangeProvider {
    public final String title;
    private Range range;

    protected DynamicRange(String title) {
        this.title = title;
    }

    public abstract Range createRange();

    public final void refresh() {
        this.range = this.createRange();
    }

    @Override
    public final Range getRange() {
        this.refresh();
        return this.range;
    }

    /** The first range while the switch is off, the second while it is on. */
    public static final class Toggled extends DynamicRange {
        private final ObservableValue<Boolean> toggle;
        private final CurveRange off;
        private final CurveRange on;

        public Toggled(ObservableValue<Boolean> toggle, CurveRange off, CurveRange on) {
            super(off.title);
            this.toggle = toggle;
            this.off = off;
            this.on = on;
            refresh();
        }

        @Override
        public Range createRange() {
            return Boolean.TRUE.equals(this.toggle.get()) ? this.on : this.off;
        }
    }
}
