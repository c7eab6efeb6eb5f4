/*
 * Connects a MultibandView to a MultibandProcessor. The constructor sets matching scales on the
 * input and reduction meters. bind casts the model and runs the shared bindProcessor, then ties
 * the bypass, sidechain and knobs and points the two meters at the processor's input level and
 * reduction.
 */
package blob.effects;

import blob.bindings.NegatedValue;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.model.Model;
import blob.processing.Processor;
import blob.processorpanels.ProcessorPanel;
import blob.processors.MultibandProcessor;
import blob.ui.UiContext;
import blob.views.MultibandView;

public final class MultibandPanel extends ProcessorPanel<MultibandView> {

    public MultibandPanel(final UiContext context)
    {
        super(context, new MultibandView(context));
        // Both meters share the same marks, from -30 to -1, and are set once for the reused view.
        this.view.inputMeter.setScale(new float[] { -30F, -20F, -15F, -10F, -6F, -4F, -2F, -1F });
        this.view.reductionMeter.setScale(new float[] { -30F, -20F, -15F, -10F, -6F, -4F, -2F, -1F });
    }

    @Override
    public final void bind(final Model model, final ChannelStrip channel, final ChannelSet channels)
    { this.updateFromState((Processor) model, channel); }

    private void updateFromState(final Processor expander, final ChannelStrip channel)
    {
        final MultibandProcessor typedExpander = (MultibandProcessor) expander;
        this.updateControls(typedExpander, channel);
    }

    private void updateControls(final MultibandProcessor expander, final ChannelStrip channel)
    {
        super.bindProcessor(expander, channel);

        // Bypass shows the negation of enabled, so it is lit while the processor is disabled.
        this.view.bypassButton.bind(new NegatedValue(expander.enabled()));
        this.view.sidechainSelector.setSource(expander.sidechain);
        this.view.attackKnob.bind(expander.attack());
        this.view.releaseKnob.bind(expander.release());
        this.view.amountKnob.bind(expander.amount);
        this.view.widthKnob.bind(expander.width);
        this.view.ratioKnob.bind(expander.ratio);
        this.view.kneeKnob.bind(expander.knee);
        this.view.levelKnob.bind(expander.level());
        this.view.inputMeter.levelSource = expander.inputLevel;
        this.view.reductionMeter.levelSource = expander.reduction;
    }
}
