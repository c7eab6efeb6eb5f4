package blob.logic;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.scope.Scope;
import blob.value.SimpleValue;

/** A strip's resolved on state: on, and not muted by a group. Setting it switches the strip. */
public final class GroupedValue extends SimpleValue<Boolean> {
    private final ObservableValue<Boolean> on;

    public GroupedValue(ObservableValue<Boolean> on, ObservableValue<Boolean> muted, Scope scope) {
        super(on.get() && !muted.get());
        this.on = on;
        ValueObserver<Boolean> update = (value, source) -> super.set(on.get() && !muted.get(), source);
        on.addObserver(update);
        muted.addObserver(update);
        scope.add(() -> {
            on.removeObserver(update);
            muted.removeObserver(update);
        });
    }

    @Override
    public void set(Boolean value, Object source) {
        this.on.set(value, source);
    }
}
