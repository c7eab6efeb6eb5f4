package blob.knob;

import blob.knobs.Knob;
import blob.observable.ObservableValue;
import blob.ui.UiContext;

/** A square knob whose middle is the centre of the value (e.g. pan). */
public class CenterKnob extends Knob {
    public CenterKnob(UiContext context) {
        super(context);
    }

    public void attach(ObservableValue<Float> value) {
        this.bind(value);
    }

    public void setSize(float size) {
        this.setSize(size, size);
    }
}
