/*
 * Multi-stage editor with three stages, Warm, EQ and Comp, kept in fields. createStages returns
 * the same three panels on every call, so the base class's visibility switching always reaches the
 * children added here. onBind casts the model to WarmChannelModel and binds each stage to its own
 * sub-model.
 */
package blob.effects;

import blob.eq.EqStagePanel;
import blob.fx.FxModel;
import blob.fxmodels.WarmChannelModel;
import blob.mixer.ChannelSet;
import blob.slots.FxSlot;
import blob.stages.StagePanel;
import blob.ui.UiContext;

public final class WarmMultiStagePanel extends MultiStagePanel {

    private final WarmthStagePanel ampStage;
    private final EqStagePanel eqStage;
    private final CompStagePanel compStage;

    public WarmMultiStagePanel(final UiContext context)
    {
        // Names are listed in the same order createStages returns the stages, so button 0 (Warm)
        // shows ampStage, 1 shows eqStage and 2 shows compStage.
        super(context, new String[] { "Warm", "EQ", "Comp" });

        this.ampStage = new WarmthStagePanel(context);
        this.eqStage = new EqStagePanel(context);
        this.compStage = new CompStagePanel(context);

        this.add(this.ampStage);
        this.add(this.eqStage);
        this.add(this.compStage);
    }

    @Override
    protected final StagePanel[] createStages()
    {
        // A new array on each call but always the same instances, which MultiStagePanel requires.
        return new StagePanel[] { this.ampStage, this.eqStage, this.compStage };
    }

    @Override
    public final void onBind(final FxModel<?> settings, final FxSlot slot,
                             final int slotIndex, final ChannelSet<?> others)
    {
        final WarmChannelModel typedSettings = (WarmChannelModel) settings;

        // The warmth and compressor stages are bound with null as their second argument, while the
        // EQ stage takes only its model.
        this.ampStage.bind(typedSettings.warmth, null);
        this.eqStage.bind(typedSettings.eq);
        this.compStage.bind(typedSettings.compressor, null);
    }
}
