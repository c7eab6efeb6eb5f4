package blob.editors;

import blob.eq.EqStagePanel;
import blob.fxmodels.TrueEqModel;
import blob.mixer.ChannelSet;
import blob.ui.UiContext;

/** The EQ of a TruEQ effect; an inactive editor does not turn its knobs. */
public final class EqEditor extends EqStagePanel {
    public EqEditor(UiContext context) {
        super(context);
    }

    public void bind(TrueEqModel model, ChannelSet<?> channels) {
        this.bind(model.eq);
    }

    public void setActive(boolean active) {
        for (blob.knobs.Knob knob : this.knobs) {
            knob.setEnabled(active);
        }
    }
}
