package blob.views;

import blob.fx.FxModel;
import blob.knobs.Knob;
import blob.ui.UiContext;

/** A knob for a parameter of an FX model by key. */
public final class ParamKnob extends Knob {
    public ParamKnob(UiContext context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public void bind(FxModel<?> model, String key) {
        this.bind(model.param(key), key);
    }
}
