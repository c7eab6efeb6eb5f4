package blob.fxselect;

import blob.buttons.ActionButton;
import blob.slots.FxRack;
import blob.slots.FxSlot;
import blob.ui.ClickListener;
import blob.ui.UiContext;

/** Shows the effect type of an FX rack slot under its title; a click goes to the listener with the slot index. */
public final class FxTypeButton extends ActionButton {
    public int slotIndex;
    public ClickListener clickListener;
    private FxSlot slot;
    private String title = "";

    public FxTypeButton(UiContext context) {
        super(context, "");
        this.listener = id -> {
            if (this.clickListener != null) {
                this.clickListener.onClick(this.slotIndex);
            }
        };
    }

    public void setFx(FxSlot slot, FxRack rack) {
        this.slot = slot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getText() {
        return this.slot == null ? this.title : this.title + ": " + FxSlot.TYPES[this.slot.type.getValue()];
    }
}
