/*
 * Binds a decay editor's knobs and output buttons to parameters of a generic FxModel, looking each
 * one up by its string key. All controls live in one DecayView, which is both the single child
 * view and the layout returned by createLayout.
 */
package blob.effects;

import blob.bindings.NegatedValue;
import blob.fx.FxModel;
import blob.fxeditors.FxEditor;
import blob.view.View;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.slots.FxSlot;
import blob.ui.UiContext;
import blob.views.DecayView;

public final class DecayPanel extends FxEditor {

    private final DecayView controls;

    public DecayPanel(final UiContext context)
    {
        super(context);
        this.controls = new DecayView(this.context);
        this.add(this.controls);
    }

    @Override
    public final void onBind(final FxModel<?> settings, final FxSlot slot,
                             final int slotIndex, final ChannelSet<?> others)
    {
        this.controls.decayKnob.bind(settings, "decay");
        this.controls.preDelayKnob.bind(settings, "pDly");

        this.controls.lowMultiplierKnob.bind(settings, "loMult");
        this.controls.lowCutKnob.bind(settings, "lc");

        this.controls.highMultiplierKnob.bind(settings, "hiMult");
        this.controls.highCutKnob.bind(settings, "hi");

        this.controls.modSpeedKnob.bind(settings, "modSpd");
        this.controls.decayKnob.bind(settings, "decay");

        // The out parameter drives two buttons: the on button reads it directly and the off button
        // reads its negation, so the pair always shows opposite states.
        final ObservableValue outValue = settings.param("out");
        this.controls.outOnButton.bind(outValue);
        this.controls.outOffButton.bind(new NegatedValue(outValue));

        this.controls.transitionKnob.bind(settings, "trans");
    }

    /**
     * No separate layout is built, because the DecayView already arranges its own controls.
     */
    @Override
    public final View createLayout()
    { return this.controls; }
}
