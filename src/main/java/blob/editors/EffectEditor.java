package blob.editors;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.panel.Panel;
import blob.ui.UiContext;
import blob.view.View;

/** An editor panel of one effect of model type M, placed by the view that createContent() gives. */
public abstract class EffectEditor<M> extends Panel {
    protected EffectEditor(UiContext context) {
        super(context);
    }

    @Override
    public abstract View createContent();

    /** Binds the editor to the effect of the strip. */
    public abstract void attach(M model, ChannelStrip strip, ChannelSet set);
}
