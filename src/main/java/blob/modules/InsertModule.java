package blob.modules;

import blob.context.UiContext;
import blob.devices.DeviceModel;
import blob.document.Document;
import blob.effects.EffectModule;
import blob.knobs.Knob;
import blob.labels.HeaderLabel;
import blob.layout.LayoutNode;
import blob.layoutbuilder.BorderLayoutBuilder;
import blob.layoutbuilder.HorizontalLayoutBuilder;
import blob.layoutbuilder.SectionLayoutBuilder;
import blob.moduleviews.ModuleView;
import blob.slots.Slot;
import blob.switches.SectionSwitch;
import blob.uikit.Dimens;

public final class InsertModule extends ModuleView {
    private final ModuleView sourceNode;
    private final HeaderLabel insertOptions = new HeaderLabel(context, "Insert options");
    private final Knob wetInput = new Knob(context);
    private final Knob dryInput = new Knob(context);
    private final SectionSwitch insertControl = new SectionSwitch(context);

    public InsertModule(UiContext uiContext, ModuleView sourceNode) {
        super(uiContext);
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
    public final void bind(DeviceModel<?> barFrame, Slot voxel, int barIndex, Document<?> barChannelSet) {
        sourceNode.attach(barFrame, voxel, barIndex, barChannelSet);
        EffectModule effect = (EffectModule) barChannelSet.rack.devices[voxel.index];
        dryInput.bindNamed(effect.sideLevel, "Wet");
        wetInput.bindNamed(effect.mainLevel, "Dry");
    }

    @Override
    public final LayoutNode createLayout() {
        var root = new BorderLayoutBuilder(Dimens.GAP);
		root.center = sourceNode;
        var wet = new HorizontalLayoutBuilder(0, Dimens.GAP);
        wet.add(wetInput);
        wet.add(dryInput);
		root.setBottom(new SectionLayoutBuilder(insertOptions, insertControl, wet.build()).build());
		return root.build();
    }
}
