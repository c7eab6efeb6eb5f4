package blob.strips;

import blob.knobs.Knob;
import blob.observable.ObservableValue;
import blob.ui.UiContext;

/** A fader: shows its model's position and moves it when dragged. */
public final class FaderView extends Knob {

    public FaderView(UiContext context, ObservableValue<Float> model) {
        super(context);
        bind(model);
    }

    public void setFrame(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }
}
