package blob.panel;

import blob.mixer.ChannelSet;
import blob.session.Session;
import blob.state.ParameterSet;
import blob.ui.UiContext;
import blob.view.View;

/** The editor screen of an FX type: its controls, bound to the FX's parameter set by load. */
public abstract class EffectPanel extends Panel {
    protected EffectPanel(UiContext context) {
        super(context);
    }

    public abstract void load(ParameterSet<?> params, Session session, int slot, ChannelSet<?> channels);

    public abstract View createView();

    @Override
    protected View createContent() {
        return this.createView();
    }
}
