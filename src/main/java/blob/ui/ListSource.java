package blob.ui;

import blob.observable.ObservableValue;

import java.util.List;

/** What a list shows: its items, built when the list opens, and the values beside them. */
public abstract class ListSource {
    /** The value beside each item, in item order, and the list's master value; null until set. */
    public List<ObservableValue<?>> itemValues;
    public ObservableValue<?> masterValue;

    public abstract List<?> buildItems();

    public final void setItemValues(List<ObservableValue<?>> values) {
        this.itemValues = values;
    }

    public final void setMasterValue(ObservableValue<?> value) {
        this.masterValue = value;
    }
}
