package blob.fxeditors;

import blob.observable.ObservableValue;
import blob.values.Values;

/** What the FX editors share: the channel selection, which may follow the effect shown. */
public final class FxApp {
    public final Selection selection = new Selection();

    /** The selected channel, and whether showing an effect selects the channel that inserts it. */
    public static final class Selection {
        public final ObservableValue<Boolean> followFx = Values.of(false);
        public final ObservableValue<Integer> selected = Values.of(-1);

        public void select(int channel) {
            this.selected.set(channel, this);
        }
    }
}
