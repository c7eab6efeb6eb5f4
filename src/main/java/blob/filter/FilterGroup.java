package blob.filter;

import blob.observable.ObservableValue;

/** Filters that are switched on together. */
public interface FilterGroup {
    Filter[] getMembers();

    ObservableValue<Boolean> getEnabled();
}
