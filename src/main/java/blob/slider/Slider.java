package blob.slider;

import blob.knobs.Knob;
import blob.observable.ObservableValue;
import blob.state.ParameterSet;
import blob.ui.UiContext;

/** A slider for a parameter (drawn and turned as a bar knob). */
public class Slider extends Knob {
    public Slider(UiContext context) {
        super(context);
    }

    public void attach(ObservableValue<Float> value) {
        this.bind(value);
    }

    @SuppressWarnings("unchecked")
    public void bind(ParameterSet<?> params, String key) {
        this.bind(params.parameter(key));
    }
}
