/*
 * A button whose text is the label of the choice whose id matches an integer value. Clicking it
 * opens a list dialog of the choice labels, and a pick writes that choice's id back to the value.
 * The options come from the value itself when it is a Parameter with choices, or are given
 * explicitly through bindWithOptions.
 */
package blob.selectors;

import blob.buttons.ActionButton;
import blob.choice.Choice;
import blob.dialog.ListDialog;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.ui.UiContext;

/** A mode of a console parameter: shows the chosen choice and lists the parameter's choices when clicked; a choice's id is the value. */
public final class ModeSelector extends ActionButton {
    private final String title;
    private ObservableValue<Integer> value;
    private Choice[] options = new Choice[0];

    public ModeSelector(UiContext context) {
        this(context, "");
    }

    public ModeSelector(UiContext context, String title) {
        super(context, "");
        this.title = title;
        // The click id is ignored, so every click opens the picker.
        this.listener = id -> this.pick();
    }

    public void bindSelector(ObservableValue<Integer> value) {
        this.value = value;
        // A value that is not a Parameter, or a Parameter without choices, gets an empty option
        // list, so the dialog lists nothing and the text falls back to the raw number.
        this.options = value instanceof Parameter<?> parameter && parameter.choices != null ? parameter.choices.items : new Choice[0];
    }

    /** Follows the value, choosing among the options. */
    public void bindWithOptions(ObservableValue<Integer> value, Choice[] options) {
        this.value = value;
        this.options = options;
    }

    private void pick() {
        String[] labels = new String[this.options.length];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = this.options[i].label;
        }
        // The dialog index maps straight into options because labels were built in the same order;
        // the change names this button as its source.
        new ListDialog(this.context, this.title, labels, index -> this.value.set(this.options[index].id, this)).show();
    }

    @Override
    public String getText() {
        for (Choice option : this.options) {
            if (this.value != null && option.id == this.value.get()) {
                return option.label;
            }
        }
        // When no choice matches, the raw integer is shown, such as "7"; with no value bound, the
        // text is empty.
        return this.value == null ? "" : String.valueOf(this.value.get());
    }
}
