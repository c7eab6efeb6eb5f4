/*
 * Connects an EnvelopeView to an EnvelopeProcessor. bind casts the model to the concrete type,
 * runs the shared bindProcessor, and then binds the amount, speed and level knobs and the enable
 * button to the processor's values.
 */
package blob.effects;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.model.Model;
import blob.processing.Processor;
import blob.processorpanels.ProcessorPanel;
import blob.processors.EnvelopeProcessor;
import blob.ui.UiContext;
import blob.views.EnvelopeView;

public final class EnvelopePanel extends ProcessorPanel<EnvelopeView> {

    public EnvelopePanel(final UiContext context)
    {
        super(context, new EnvelopeView(context));
    }

    @Override
    public final void bind(final Model model, final ChannelStrip channel, final ChannelSet channels)
    {
        this.updateFromState((Processor) model, channel);
    }

    private void updateFromState(final Processor envelope, final ChannelStrip channel)
    {
        final EnvelopeProcessor updated = (EnvelopeProcessor) envelope;
        this.updateControls(updated, channel);
    }

    private void updateControls(final EnvelopeProcessor envelope, final ChannelStrip channel)
    {
        // The base binding runs before the four view controls are bound.
        super.bindProcessor(envelope, channel);
        this.view.amountKnob.bind(envelope.amount);
        this.view.speedKnob.bind(envelope.speed);
        this.view.levelKnob.bind(envelope.level());
        this.view.enableButton.bind(envelope.enabled());
    }
}
