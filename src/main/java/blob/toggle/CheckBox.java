package blob.toggle;

import blob.buttons.ToggleButton;
import blob.state.ParameterSet;
import blob.ui.UiContext;

/** A labelled switch for a boolean value. */
public class CheckBox extends ToggleButton {
    public CheckBox(UiContext context, String text) {
        super(context, text);
    }

    /** Switches the parameter of the key; a box without text shows the parameter's label. */
    @SuppressWarnings("unchecked")
    public void bind(ParameterSet<?> params, String key) {
        this.bind(params.parameter(key));
        // Only an empty text is replaced, so a text given at construction stays. A parameter
        // without a spec leaves the box blank.
        if (this.getText().isEmpty() && params.parameter(key).getSpec() != null) {
            this.setText(params.parameter(key).getSpec().getLabel());
        }
    }

    /** One of a pair of switches of which one is on. */
    public static final class Radio extends CheckBox {
        public Radio(UiContext context) {
            // A radio starts without text, so bind gives it the parameter's label.
            super(context, "");
        }
    }
}
