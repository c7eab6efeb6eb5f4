/*
 * Builds a gate, an EQ and a compressor stage, adds them to the panel and returns them in that
 * order from createStages. onBind casts the settings to a gate channel model. It then binds the
 * gate knobs to the model's gate values by position, the EQ stage to the model's EQ and the
 * compressor stage to its compressor.
 */
package blob.effects;

import blob.eq.EqStagePanel;
import blob.fx.FxModel;
import blob.fxmodels.GateChannelModel;
import blob.knobs.Knob;
import blob.mixer.ChannelSet;
import blob.slots.FxSlot;
import blob.stages.StagePanel;
import blob.ui.UiContext;

/** The plain multi-stage editor (Gate / EQ / Comp) of a gate channel effect. */
public final class GateMultiStagePanel extends MultiStagePanel {
    /**
     * The length of this array sets the gate knob count: GateStage makes one knob per name, and
     * onBind reads gate values 0 to 4 in this order.
     */
    private static final String[] GATE_NAMES = {"Thr", "Range", "Att", "Hold", "Rel"};

    private final GateStage gateStage;
    private final EqStagePanel eqStage;
    private final CompStagePanel compStage;

    public GateMultiStagePanel(final UiContext context)
    {
        super(context);

        this.gateStage = new GateStage(context);
        this.eqStage = new EqStagePanel(context);
        this.compStage = new CompStagePanel(context);

        this.add(this.gateStage);
        this.add(this.eqStage);
        this.add(this.compStage);
    }

    @Override
    protected final StagePanel[] createStages()
    {
        return new StagePanel[] { this.gateStage, this.eqStage, this.compStage };
    }

    @Override
    public final void onBind(final FxModel<?> settings, final FxSlot slot,
                             final int slotIndex, final ChannelSet<?> others)
    {
        // Any other model type throws ClassCastException here, so this editor is only chosen for
        // gate channel models.
        final GateChannelModel typedSettings = (GateChannelModel) settings;

        for (int i = 0; i < GATE_NAMES.length; i++) this.gateStage.knobs[i].bind(typedSettings.gate[i], GATE_NAMES[i]);
        this.eqStage.bind(typedSettings.eq);
        this.compStage.bind(typedSettings.compressor, null);
    }

    /** The gate stage: a knob per gate control. */
    static final class GateStage extends StagePanel {
        final Knob[] knobs = new Knob[GATE_NAMES.length];

        GateStage(final UiContext context)
        {
            super(context);
            for (int i = 0; i < this.knobs.length; i++) this.knobs[i] = this.control(new Knob(context));
        }
    }
}
