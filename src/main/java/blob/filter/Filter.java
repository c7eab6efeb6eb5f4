package blob.filter;

import blob.observable.ObservableValue;

/** A filter: its type and frequency. */
public interface Filter {
    ObservableValue<Integer> getType();

    ObservableValue<Float> getFrequency();
}
