package blob.groups;

import blob.fields.FieldEntry;
import blob.observable.ObservableValue;

/** A channel's name, its label mode and the rows below them. */
public final class LabelGroup {
    public FieldEntry<String> name;
    public ObservableValue<Integer> mode;
    public LabelRow[] rows = new LabelRow[0];

    public void setName(FieldEntry<String> name) {
        this.name = name;
    }

    public void setMode(ObservableValue<Integer> mode) {
        this.mode = mode;
    }

    public void setRows(LabelRow[] rows) {
        this.rows = rows;
    }
}
