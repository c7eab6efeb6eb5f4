/*
 * Presents a Boolean observable as a Float one, 1 for true and 0 otherwise, so a switch can drive
 * a float control. Writes go back to the switch through a 0.5 threshold. Each float observer is
 * wrapped in a Boolean observer and kept in a map, so that removal can find the same wrapper.
 */
package blob.values;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** A switch value shown as a two-position control: 1 on, 0 off. */
public final class ToggleAdapter implements ObservableValue<Float> {
    private final ObservableValue<Boolean> toggle;
    private final Map<ValueObserver<Float>, ValueObserver<Boolean>> observers = new WeakHashMap<>();

    public ToggleAdapter(ObservableValue<Boolean> toggle) {
        this.toggle = toggle;
    }

    /** The switch that the value stands for. */
    public ObservableValue<Boolean> toggle() {
        return this.toggle;
    }

    @Override
    public Float getValue() {
        // A null switch value reads as 0, since only TRUE gives 1.
        return Boolean.TRUE.equals(this.toggle.getValue()) ? 1.0f : 0.0f;
    }

    @Override
    public void set(Float value, Object source) {
        // Splits at the midpoint: 0.7 gives true and 0.3 gives false, while 0.5 itself turns the
        // switch on.
        this.toggle.set(value >= 0.5f, source);
    }

    @Override
    public void addObserver(ValueObserver<Float> observer) {
        ValueObserver<Boolean> inner = (on, source) -> observer.dataChanged(Boolean.TRUE.equals(on) ? 1.0f : 0.0f, source);
        this.observers.put(observer, inner);
        this.toggle.addObserver(inner);
    }

    @Override
    public void removeObserver(ValueObserver<Float> observer) {
        // The stored wrapper is what the switch holds, so it is the one that has to be removed.
        ValueObserver<Boolean> inner = this.observers.remove(observer);
        if (inner != null) {
            this.toggle.removeObserver(inner);
        }
    }
}
