package blob.bindings;

import blob.observable.ObservableValue;
import blob.value.SimpleValue;

/** A switch that is on while an int value equals one number: on writes that number, off writes the other. */
public class ValueEquals extends SimpleValue<Boolean> {
    private final ObservableValue<Integer> value;
    private final int on;
    private final Integer off;

    public ValueEquals(ObservableValue<Integer> value, int on, int off) {
        this(value, on, (Integer) off);
    }

    /** Off writes nothing: another switch of the value takes over. */
    public ValueEquals(ObservableValue<Integer> value, int on) {
        this(value, on, null);
    }

    private ValueEquals(ObservableValue<Integer> value, int on, Integer off) {
        super(value.get() == on);
        this.value = value;
        this.on = on;
        this.off = off;
        value.addObserver((v, source) -> super.set(v == on, source));
    }

    @Override
    public void set(Boolean state, Object source) {
        if (state) {
            this.value.set(this.on, source);
        } else if (this.off != null) {
            this.value.set(this.off, source);
        }
    }
}
