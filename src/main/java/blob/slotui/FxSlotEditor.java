package blob.slotui;

import blob.layout.BuiltLayout;
import blob.mixer.ChannelSet;
import blob.panel.Panel;
import blob.slots.FxSlot;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;

/** The strip of an FX rack slot on a console (channels, set before bind). */
public abstract class FxSlotEditor extends Panel {
    public ChannelSet<?> channels;
    /** The slot shown. */
    public FxSlot slot;

    protected FxSlotEditor(UiContext context) {
        super(context);
    }

    public abstract void bind(FxSlot slot, ClickListener clickListener);

    public void setSlot(FxSlot slot) {
        this.slot = slot;
    }

    public abstract BuiltLayout createLayout();

    @Override
    protected View createContent() {
        return this.createLayout();
    }
}
