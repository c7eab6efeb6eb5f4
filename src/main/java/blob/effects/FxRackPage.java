/*
 * Builds one strip per FX rack slot and, below the strips, an editor for the effect of the
 * selected slot. The page observes the selected slot index and every slot's type. Choosing a slot
 * or changing any slot's type therefore runs showEditor, which drops the old editor and builds a
 * new one from the selected slot's model. chooseType is handed to each strip. It selects the slot
 * first, then opens a list dialog whose pick writes the slot's type, which in turn rebuilds the
 * editor.
 */
package blob.effects;

import blob.console.Console;
import blob.dialog.ListDialog;
import blob.fx.FxModel;
import blob.fxeditors.FxEditor;
import blob.fxmodels.CompressorModel;
import blob.fxmodels.DecayModel;
import blob.fxmodels.TrueEqModel;
import blob.fxmodels.WarmChannelModel;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.slots.FxSlot;
import blob.ui.UiContext;
import blob.value.SimpleValue;
import blob.view.SessionView;
import blob.widget.Widget;

/** The console's FX rack: a strip per slot (type, insert, on), and the editor of the last chosen slot's effect. */
public final class FxRackPage extends Panel implements ValueObserver<Integer> {
    private final Console console;
    public final FxSlotPanel[] slotPanels;
    /** The slot whose effect the editor shows. */
    public final ObservableValue<Integer> selectedSlot = new SimpleValue<>(0);
    public FxEditor editor;

    public FxRackPage(UiContext context, Console console) {
        super(context);
        this.console = console;
        FxSlot[] slots = console.fxRack.slots;
        this.slotPanels = new FxSlotPanel[slots.length];
        for (int i = 0; i < slots.length; ++i) {
            // the rack's second half are its secondary slots, whose strips are the secondary slot panel
            this.slotPanels[i] = i < slots.length / 2 ? new FxSlotPanel(context) : new SecondaryFxSlotPanel(context);
            this.slotPanels[i].channels = console;
            this.slotPanels[i].bind(slots[i], this::chooseType);
            this.addChild(this.slotPanels[i]);
            // Every slot's type is observed, not only the selected one's. dataChanged does not
            // read the value; it rebuilds the editor for whatever slot is currently selected.
            slots[i].type.addObserver(this);
        }
        this.selectedSlot.addObserver(this);
        // showEditor is called directly so that slot 0 has an editor before any change arrives.
        this.showEditor();
    }

    /** Shows the slot's editor and lets the user choose its effect type. */
    private void chooseType(int slotIndex) {
        // The slot is selected before the dialog opens, so the editor switches to this slot
        // whatever the dialog's outcome.
        this.selectedSlot.set(slotIndex, this);
        FxSlot slot = this.console.fxRack.slots[slotIndex];
        // The title counts slots from one, e.g. slot index 2 shows "Type FX 3".
        new ListDialog(this.context, "Type FX " + (slotIndex + 1), FxSlot.TYPES, type -> slot.type.set(type, this)).show();
    }

    public static Widget create(SessionView view) {
        return new FxRackPage(view.context, view.console);
    }

    /** The editor of an effect's model, or null for none. */
    public static FxEditor editorFor(UiContext context, FxModel<?> model) {
        // The first matching check wins. A model that matches none, including null, yields no
        // editor.
        if (model instanceof CompressorModel) {
            return new CompressorPanel(context);
        } else if (model instanceof DecayModel) {
            return new DecayPanel(context);
        } else if (model instanceof TrueEqModel) {
            return new TrueEqPanel(context);
        } else if (model instanceof WarmChannelModel) {
            return new WarmMultiStagePanel(context);
        } else if (model instanceof blob.fxmodels.GateChannelModel) {
            return new GateMultiStagePanel(context);
        }
        return null;
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        this.showEditor();
    }

    private void showEditor() {
        // The old editor is unbound and removed before a new one is made, so at most one editor is
        // a child at a time.
        if (this.editor != null) {
            this.editor.unbind();
            this.removeChild(this.editor);
        }
        FxSlot slot = this.console.fxRack.slots[this.selectedSlot.getValue()];
        FxModel<?> model = slot.getModel();
        this.editor = editorFor(this.context, model);
        // Meters are set before bind, and layout runs again so the new editor gets bounds. With no
        // editor, the area below the strips stays empty.
        if (this.editor != null) {
            this.editor.meters = this.console.fxRack.meters;
            this.editor.bind(model, slot, slot.index, this.console);
            this.addChild(this.editor);
            this.onLayout();
        }
    }

    @Override
    public void onLayout() {
        // Strips split the width equally, and each fills 95% of its cell and an eighth of the
        // height. With width 800 and 8 slots, cells are 100 wide and strips 95.
        float w = this.width / this.slotPanels.length;
        for (int i = 0; i < this.slotPanels.length; ++i) {
            this.slotPanels[i].setBounds(this.x + i * w, this.y, w * 0.95F, this.height / 8.0F);
        }
        if (this.editor != null) {
            // The editor takes the remaining seven eighths of the height, under the strip row.
            this.editor.setBounds(this.x, this.y + this.height / 8.0F, this.width, this.height * 7.0F / 8.0F);
        }
    }
}
