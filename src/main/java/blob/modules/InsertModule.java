/*
 * Wraps another module view and adds insert controls below it: a header with a switch over a row
 * of wet and dry knobs. bind attaches the wrapped view to the same device and slot, then reads the
 * effect stored at that slot in the document's rack to bind the two levels.
 */
package blob.modules;

import blob.ui.UiContext;
import blob.devices.DeviceModel;
import blob.document.Document;
import blob.channel2.EffectModule;
import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.view.View;
import blob.layout.BorderLayout;
import blob.layout.RowLayout;
import blob.layout.HeaderLayout;
import blob.moduleviews.ModuleView;
import blob.slots.Slot;
import blob.switches.SectionSwitch;
import blob.style.Dimens;

public final class InsertModule extends ModuleView {
    private final ModuleView sourceNode;
    private final TextLabel insertOptions = new TextLabel(context, "Insert options");
    private final Knob wetInput = new Knob(context);
    private final Knob dryInput = new Knob(context);
    private final SectionSwitch insertControl = new SectionSwitch(context);

    public InsertModule(UiContext uiContext, ModuleView sourceNode) {
        super(uiContext);
        // Assigned before setEmbedded is called, because the override forwards the call to
        // sourceNode.
        this.sourceNode = sourceNode;
        setEmbedded();
        addChild(sourceNode);
        addChild(insertControl);
        addChild(wetInput);
        addChild(dryInput);
        addChild(insertOptions);
    }

    @Override
    public final void setEmbedded() {
        super.setEmbedded();
        sourceNode.setEmbedded();
    }

    @Override
    public final void bind(DeviceModel<?> device, Slot slot, int index, Document<?> document) {
        sourceNode.attach(device, slot, index, document);
        // The rack entry at the slot's index must be an EffectModule, or the cast throws; wet
        // follows its sideLevel and dry follows its mainLevel.
        EffectModule effect = (EffectModule) document.rack.devices[slot.index];
        wetInput.bind(effect.sideLevel, "Wet");
        dryInput.bind(effect.mainLevel, "Dry");
    }

    @Override
    public final View createLayout() {
        var root = new BorderLayout(Dimens.gap);
		root.center = sourceNode;
        var wet = new RowLayout(0, Dimens.gap);
        wet.add(wetInput);
        wet.add(dryInput);
		root.setBottom(new HeaderLayout(insertOptions, insertControl, wet.build()).build());
		return root.build();
    }
}
