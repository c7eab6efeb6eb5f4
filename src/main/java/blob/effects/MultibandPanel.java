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
        ((MultibandView) this.view).inputMeter.setScale(new float[] { -30F, -20F, -15F, -10F, -6F, -4F, -2F, -1F });
        ((MultibandView) this.view).reductionMeter.setScale(new float[] { -30F, -20F, -15F, -10F, -6F, -4F, -2F, -1F });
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

        ((MultibandView) this.view).bypassButton.setSource(new NegatedValue(expander.enabled()));
        ((MultibandView) this.view).sidechainSelector.setSource(expander.sidechain);
        ((MultibandView) this.view).attackKnob.bind(expander.attack());
        ((MultibandView) this.view).releaseKnob.bind(expander.release());
        ((MultibandView) this.view).amountKnob.bind(expander.amount);
        ((MultibandView) this.view).widthKnob.bind(expander.width);
        ((MultibandView) this.view).ratioKnob.bind(expander.ratio);
        ((MultibandView) this.view).kneeKnob.bind(expander.knee);
        ((MultibandView) this.view).levelKnob.bind(expander.level());
        ((MultibandView) this.view).inputMeter.levelSource = expander.inputLevel;
        ((MultibandView) this.view).reductionMeter.levelSource = expander.reduction;
    }
}
