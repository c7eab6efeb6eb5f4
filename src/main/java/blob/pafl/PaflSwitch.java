package blob.pafl;

import blob.observable.ObservableValue;
import blob.selection.SelectableValue;
import blob.value.SimpleValue;

import java.util.List;

/**
 * A strip's PAFL switch on the selected PAFL bus: on while that bus's flag for the strip (a console
 * value of 0 or 1) is 1, and setting it sets that flag; select() moves it to another bus.
 */
public final class PaflSwitch extends SimpleValue<Boolean> implements SelectableValue {
    private final List<ObservableValue<Integer>> buses;
    private int selected;

    /** The strip's flag on each PAFL bus, the first bus selected. */
    public PaflSwitch(List<ObservableValue<Integer>> buses) {
        super(false);
        this.buses = buses;
        for (int i = 0; i < buses.size(); ++i) {
            int bus = i;
            buses.get(i).addObserver((flag, source) -> {
                if (bus == this.selected && source != this) {
                    PaflSwitch.super.set(flag == 1, source);
                }
            });
        }
    }

    @Override
    public void set(Boolean on, Object source) {
        super.set(on, source);
        this.buses.get(this.selected).set(on ? 1 : 0, this);
    }

    @Override
    public void select(int index) {
        this.selected = index;
        super.set(this.buses.get(index).get() == 1, this);
    }
}
