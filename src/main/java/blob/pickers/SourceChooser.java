/*
 * Builds one chooser entry per option from its label, keeping option order so entry i comes from
 * option i, then hands the entries and the integer value to the inherited connect; setActive only
 * shows or hides the chooser.
 */
package blob.pickers;

import blob.choice.Option;
import blob.choosers.Chooser;
import blob.items.Entry;
import blob.observable.ObservableValue;
import blob.ui.UiContext;

/** Chooses a source among the options by their labels. */
public final class SourceChooser extends Chooser {
    public SourceChooser(UiContext context, String label) {
        super(context, label);
    }

    public void bind(ObservableValue<Integer> value, Option<?>[] options) {
        Entry[] entries = new Entry[options.length];
        for (int i = 0; i < options.length; ++i) {
            entries[i] = new Entry(options[i].label);
        }
        this.connect(value, entries);
    }

    public void setActive(boolean active) {
        this.setVisible(active);
    }
}
