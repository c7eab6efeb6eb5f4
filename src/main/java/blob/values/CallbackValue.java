package blob.values;

import blob.value.SimpleValue;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * A value whose changes go to a callback; only a value from the own source (the one given at
 * construction) is taken as it is, and its observers hear it even when it is the same.
 */
public final class CallbackValue<T> extends SimpleValue<T> {
    private final Object source;
    private final Consumer<T> onSet;

    public CallbackValue(T initial, Object source, Consumer<T> onSet) {
        super(initial);
        this.source = source;
        this.onSet = onSet;
    }

    @Override
    public void set(T value, Object source) {
        if (source != this.source) {
            this.onSet.accept(value);
        } else if (Objects.equals(value, this.getValue())) {
            this.notifyObservers(source);
        } else {
            super.set(value, source);
        }
    }
}
