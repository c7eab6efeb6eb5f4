/*
 * Connects a ToneView to a ToneProcessor. bind casts the model and runs the shared bindProcessor.
 * It then binds the bypass button and attack knob, sets the sidechain source, and points the level
 * meter at the processor's input level.
 */
package blob.effects;

import blob.bindings.NegatedValue;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.model.Model;
import blob.processing.Processor;
import blob.processorpanels.ProcessorPanel;
import blob.processors.ToneProcessor;
import blob.ui.UiContext;
import blob.views.ToneView;

public final class TonePanel extends ProcessorPanel<ToneView> {

    public TonePanel(final UiContext context)
    {
        super(context, new ToneView(context));
    }

    @Override
    public final void bind(final Model model, final ChannelStrip channel, final ChannelSet channels)
    { this.updateFromState((Processor) model, channel); }

    private void updateFromState(final Processor tone, final ChannelStrip channel)
    {
        final ToneProcessor typedTone = (ToneProcessor) tone;
        this.updateControls(typedTone, channel);
    }

    private void updateControls(final ToneProcessor tone, final ChannelStrip channel)
    {
        super.bindProcessor(tone, channel);

        // Bypass shows the negation of enabled, so it is lit while the processor is disabled.
        this.view.bypassButton.bind(new NegatedValue(tone.enabled()));
        this.view.attackKnob.bind(tone.attack());
        this.view.sidechainSelector.setSource(tone.sidechain);
        // The single -3 mark is reset on every bind rather than once in the constructor.
        this.view.levelMeter.setScale(new float[] { -3F });
        this.view.levelMeter.levelSource = tone.inputLevel;
    }
}
