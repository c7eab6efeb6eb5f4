package blob.preset;

import blob.observable.ObservableValue;

/** A preset at a position of its bank, shown by its caption and name. */
public abstract class AbstractPreset implements Preset {
    protected final int position;
    private final ObservableValue<String> name;

    protected AbstractPreset(int position, ObservableValue<String> name) {
        this.position = position;
        this.name = name;
    }

    @Override
    public int index() {
        return this.position;
    }

    @Override
    public ObservableValue<String> displayName() {
        return this.name;
    }

    public abstract int getPosition();

    public abstract String caption();

    /** An enabled preset holds stored values. */
    public abstract boolean isEnabled();
}
