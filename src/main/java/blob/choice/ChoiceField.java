/*
 * Adds each option's label to the list in array order, then binds the field through a mapping that
 * turns list positions into option ids and ids back into positions. The model therefore holds ids,
 * and the list shows positions.
 */
package blob.choice;

import blob.mapping.MappedValue;
import blob.observable.ObservableValue;
import blob.options.Option;
import blob.ui.UiContext;

/** A choice field whose list shows options; choosing one sets the model to the option's id. */
public final class ChoiceField extends blob.field.ChoiceField {
    public ChoiceField(UiContext context, String title) {
        super(context, title);
    }

    @SuppressWarnings("unchecked")
    public void setModel(ObservableValue<?> model, Option[] options) {
        for (Option option : options) {
            this.addOption(option.label);
        }
        // Example with ids 3, 7 and 9: picking position 1 writes 7, a model value of 9 shows
        // position 2, and 4 matches nothing and gives -1. If two options share an id, the first
        // one wins.
        this.bind((ObservableValue<Integer>) (ObservableValue<?>) new MappedValue(model) {
            @Override
            public Object toSource(Object position) {
                return options[(Integer) position].id;
            }

            @Override
            public Object toView(Object id) {
                for (int i = 0; i < options.length; ++i) {
                    if (Integer.valueOf(options[i].id).equals(id)) {
                        return i;
                    }
                }
                return -1;
            }
        });
    }
}
