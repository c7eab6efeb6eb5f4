/*
 * Connects a GateView to a GateProcessor. The constructor sets fixed scales on the input and
 * output meters. bind casts the model and runs the shared bindProcessor, then ties the sidechain,
 * knobs and bypass button. It also points the three state LEDs at the gate's reduction value and
 * the two meters at its input and output levels.
 */
package blob.effects;

import blob.bindings.NegatedValue;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.model.Model;
import blob.processing.Processor;
import blob.processorpanels.ProcessorPanel;
import blob.processors.GateProcessor;
import blob.ui.UiContext;
import blob.views.GateView;

public final class GatePanel extends ProcessorPanel<GateView> {

    public GatePanel(final UiContext context)
    {
        super(context, new GateView(context));

        // The input meter marks run from -40 to -1 and the output meter from -60 to 0, set once
        // for the reused view.
        this.view.inputMeter.setScale(new float[] { -40F, -30F, -20F, -15F, -10F, -8F, -6F, -5F, -4F, -3F, -2F, -1F });
        this.view.outputMeter.setScale(new float[] { -60F, -50F, -40F, -35F, -30F, -28F, -26F, -25F, -24F, -23F, -22F, -21F, -20F, -19F, -18F, -16F, -14F, -10F, 0F });
    }

    @Override
    public final void bind(final Model model, final ChannelStrip channel, final ChannelSet channels)
    {
        this.updateFromState((Processor) model, channel);
    }

    private void updateFromState(final Processor gate, final ChannelStrip channel)
    {
        final GateProcessor typedGate = (GateProcessor) gate;
        this.updateControls(typedGate, channel);
    }

    private void updateControls(final GateProcessor gate, final ChannelStrip channel)
    {
        super.bindProcessor(gate, channel);

        this.view.sidechainSelector.setSource(gate.sidechain);
        this.view.attackKnob.bind(gate.attack());
        this.view.releaseKnob.bind(gate.release());
        this.view.levelKnob.bind(gate.level());
        // Bypass shows the negation of enabled, so it is lit while the gate is disabled.
        this.view.bypassButton.bind(new NegatedValue(gate.enabled()));

        // All three LEDs read gate.reduction, each with a single mark: 0 for closed, 1 for hold
        // and 2 for open. Scales are cleared before being set on every bind.
        this.view.closedLed.clearScale();
        this.view.closedLed.setScale(new float[] { 0F });
        this.view.closedLed.levelSource = gate.reduction;
        this.view.holdLed.clearScale();
        this.view.holdLed.setScale(new float[] { 1F });
        this.view.holdLed.levelSource = gate.reduction;
        this.view.openLed.clearScale();
        this.view.openLed.setScale(new float[] { 2F });
        this.view.openLed.levelSource = gate.reduction;

        this.view.inputMeter.levelSource = gate.inputLevel;
        this.view.outputMeter.levelSource = gate.outputLevel;
    }

    @Override
    public final void unbind()
    {
        super.unbind();
    }
}
