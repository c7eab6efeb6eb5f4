/*
 * Ties a toggle button to the mode of the insert entry picked in a choice field. A selection, or a
 * data change forwarded as one, rebinds the button, and the empty entry unbinds and disables it.
 * setSource must run before any non-empty selection, because the entry is read from that set.
 */
package blob.insert;

import blob.buttons.ToggleButton;
import blob.mixer.ChannelSet;
import blob.field.ChoiceField;
import blob.observable.ObservableValue;
import blob.ui.UiContext;

public final class InsertModeListener extends ChoiceField {
    protected ChannelSet<?> source;
    private final ToggleButton modeControl;

    public InsertModeListener(UiContext context, ToggleButton modeControl, String name) {
        super(context, name);
        this.modeControl = modeControl;
    }

    @Override
    public final void onSelection(Integer tag, Object value) {
        super.onSelection(tag, value);
        // position 0 is the empty entry
        int index = tag - 1;
        if (index < 0) {
            this.modeControl.unbind();
            this.modeControl.setEnabled(false);
            return;
        }
        // Tag 3 reads entry 2 of the insert bank.
        ObservableValue mode = this.source.insertBank.entries[index].mode;
        // Rebinds only when the entry's mode differs from the current binding, so picking the same
        // entry again leaves the button bound as it is.
        if (!mode.equals(this.modeControl.getBinding())) {
            this.modeControl.unbind();
            this.modeControl.bind(mode);
        }
    }

    @Override
    public final void dataChanged(Object position, Object data) {
        this.onSelection((Integer) position, data);
    }

    public final void setSource(ChannelSet<?> newSource) {
        this.source = newSource;
    }
}
