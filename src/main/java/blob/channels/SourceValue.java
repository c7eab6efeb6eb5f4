package blob.channels;

import blob.observable.ObservableValue;

/** An input socket of a console: its name and its gain. */
public final class SourceValue {
    public final String name;
    public final ObservableValue<Float> value;

    public SourceValue(String name, ObservableValue<Float> value) {
        this.name = name;
        this.value = value;
    }
}
