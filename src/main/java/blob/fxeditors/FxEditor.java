package blob.fxeditors;

import blob.fx.FxModel;
import blob.mixer.ChannelSet;
import blob.panel.Panel;
import blob.slots.FxSlot;
import blob.ui.UiContext;
import blob.view.View;

/** The editor of an FX rack slot's effect; createLayout() places its controls. */
public abstract class FxEditor extends Panel {
    public FxApp app = new FxApp();
    /** The console's FX meters, set by the rack that shows the editor. */
    public FxMeters meters;
    /** The model shown. */
    public FxModel<?> model;

    protected FxEditor(UiContext context) {
        super(context);
    }

    public void bind(FxModel<?> settings, FxSlot slot, int slotIndex, ChannelSet<?> channels) {
        this.model = settings;
        this.onBind(settings, slot, slotIndex, channels);
    }

    public abstract void onBind(FxModel<?> settings, FxSlot slot, int slotIndex, ChannelSet<?> channels);

    public void setActive(boolean active) {
    }

    public abstract View createLayout();

    @Override
    protected View createContent() {
        return this.createLayout();
    }
}
