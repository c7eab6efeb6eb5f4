package blob.effects;

import blob.console.Console;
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
import blob.views.ChoiceSelector;
import blob.widget.Widget;

/** The console's FX rack: each slot's effect type, and the editor of the chosen slot's effect. */
public final class FxRackPage extends Panel implements ValueObserver<Integer> {
    private final Console console;
    public final ChoiceSelector[] typeSelectors;
    /** The slot whose effect the editor shows. */
    public final ObservableValue<Integer> selectedSlot = new SimpleValue<>(0);
    public final ChoiceSelector slotSelector;
    public FxEditor editor;

    public FxRackPage(UiContext context, Console console) {
        super(context);
        this.console = console;
        FxSlot[] slots = console.fxRack.slots;
        this.typeSelectors = new ChoiceSelector[slots.length];
        String[] names = new String[slots.length];
        for (int i = 0; i < slots.length; ++i) {
            this.typeSelectors[i] = new ChoiceSelector(context, FxSlot.TYPES);
            this.typeSelectors[i].setSource(slots[i].type);
            this.addChild(this.typeSelectors[i]);
            slots[i].type.addObserver(this);
            names[i] = "FX " + (i + 1);
        }
        this.slotSelector = new ChoiceSelector(context, names);
        this.slotSelector.setSource(this.selectedSlot);
        this.addChild(this.slotSelector);
        this.selectedSlot.addObserver(this);
        this.showEditor();
    }

    public static Widget create(SessionView view) {
        return new FxRackPage(view.context, view.console);
    }

    /** The editor of an effect's model, or null for none. */
    public static FxEditor editorFor(UiContext context, FxModel<?> model) {
        if (model instanceof CompressorModel) {
            return new CompressorPanel(context);
        } else if (model instanceof DecayModel) {
            return new DecayPanel(context);
        } else if (model instanceof TrueEqModel) {
            return new TrueEqPanel(context);
        } else if (model instanceof WarmChannelModel) {
            return new WarmMultiStagePanel(context);
        }
        return null;
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        this.showEditor();
    }

    private void showEditor() {
        if (this.editor != null) {
            this.editor.unbind();
            this.removeChild(this.editor);
        }
        FxSlot slot = this.console.fxRack.slots[this.selectedSlot.getValue()];
        FxModel<?> model = slot.getModel();
        this.editor = editorFor(this.context, model);
        if (this.editor != null) {
            this.editor.meters = this.console.fxRack.meters;
            this.editor.bind(model, slot, slot.index, this.console);
            this.addChild(this.editor);
            this.onLayout();
        }
    }

    @Override
    public void onLayout() {
        float w = this.width / (this.typeSelectors.length + 1);
        this.slotSelector.setBounds(this.x, this.y, w * 0.9F, this.height / 10.0F);
        for (int i = 0; i < this.typeSelectors.length; ++i) {
            this.typeSelectors[i].setBounds(this.x + (i + 1) * w, this.y, w * 0.9F, this.height / 10.0F);
        }
        if (this.editor != null) {
            this.editor.setBounds(this.x, this.y + this.height / 8.0F, this.width, this.height * 7.0F / 8.0F);
        }
    }
}
