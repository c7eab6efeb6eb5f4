package blob.filter;

import blob.observable.ObservableValue;

/** Gives the filters that are in use now. */
public interface FilterSource {
    ObservableValue<Boolean> getActive();

    Filter[] getActiveFilters();
}
