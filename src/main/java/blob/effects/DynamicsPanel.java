/*
 * Connects a DynamicsView to a DynamicsProcessor. bind casts the model through Processor to the
 * concrete type and runs the shared bindProcessor. It then ties the enable, mode, sidechain and
 * ratio controls and points the level meter at the processor's input level.
 */
package blob.effects;

import blob.bindings.ValueEquals;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.model.Model;
import blob.processing.Processor;
import blob.processorpanels.ProcessorPanel;
import blob.processors.DynamicsProcessor;
import blob.ui.UiContext;
import blob.views.DynamicsView;

public final class DynamicsPanel extends ProcessorPanel<DynamicsView> {

    public DynamicsPanel(final UiContext context)
    {
        super(context, new DynamicsView(context));
        // Meter marks run from -20 to -1 and are set once, since every later bind reuses the same
        // view.
        this.view.levelMeter.setScale(new float[] { -20F, -15F, -10F, -8F, -6F, -5F, -4F, -3F, -2F, -1F });
    }

    @Override
    public final void bind(final Model model, final ChannelStrip channel, final ChannelSet channels)
    {
        this.updateFromState((Processor) model, channel);
    }

    private void updateFromState(final Processor compressor, final ChannelStrip channel)
    {
        final DynamicsProcessor typedCompressor = (DynamicsProcessor) compressor;
        this.updateControls(typedCompressor, channel);
    }

    private void updateControls(final DynamicsProcessor compressor, final ChannelStrip channel)
    {
        super.bindProcessor(compressor, channel);

        this.view.enableButton.bind(compressor.enabled());
        // Mode is an integer, so the button shows on when it equals 1, with 0 given as
        // ValueEquals' other value.
        this.view.modeButton.bind(new ValueEquals(compressor.mode, 1, 0));
        this.view.sidechainKnob.bind(compressor.sidechain);
        this.view.ratioKnob.bind(compressor.ratio);
        // Assigned as a field rather than bound, so each bind simply replaces the meter's source.
        this.view.levelMeter.levelSource = compressor.inputLevel;
    }
}
