/*
 * Wraps a 0..1 float value as a percentage: reads multiply by 100 and writes divide by 100. One
 * relay observer on the inner value passes its changes on to this wrapper's own observers.
 */
package blob.adapters;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A 0..1 value shown as a percentage; setting the percentage sets the value. */
public final class ScaledValue implements ObservableValue<Float> {
    private final ObservableValue<Float> value;
    private final List<ValueObserver<Float>> observers = new CopyOnWriteArrayList<>();
    /**
     * Reports the scaled value read again from the inner value rather than the raw v, so an inner
     * 0.25 reaches observers as 25.
     */
    private final ValueObserver<Float> relay = (v, source) -> {
        for (ValueObserver<Float> observer : this.observers) {
            observer.dataChanged(this.getValue(), source);
        }
    };

    public ScaledValue(ObservableValue<Float> value) {
        this.value = value;
    }

    @Override
    public Float getValue() {
        return this.value.getValue() * 100f;
    }

    @Override
    public void set(Float percent, Object source) {
        this.value.set(percent / 100f, source);
    }

    @Override
    public void addObserver(ValueObserver<Float> observer) {
        // Attaches the relay only for the first observer and detaches it when the last one leaves.
        if (this.observers.isEmpty()) {
            this.value.addObserver(this.relay);
        }
        this.observers.add(observer);
    }

    @Override
    public void removeObserver(ValueObserver<Float> observer) {
        this.observers.remove(observer);
        if (this.observers.isEmpty()) {
            this.value.removeObserver(this.relay);
        }
    }
}
