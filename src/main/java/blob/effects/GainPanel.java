/*
 * Binds a GainView to a GainProcessor and keeps the processor's input level source. render uses
 * that source on every frame to choose between the reverse and forward indicators, showing the
 * reverse one only when the input level is at or below -0.1.
 */
package blob.effects;

import blob.channel.ChannelStrip;
import blob.levels.LevelSource;
import blob.mixer.ChannelSet;
import blob.model.Model;
import blob.processing.Processor;
import blob.processorpanels.ProcessorPanel;
import blob.processors.GainProcessor;
import blob.render.Canvas;
import blob.ui.UiContext;
import blob.views.GainView;

public final class GainPanel extends ProcessorPanel<GainView> {

    /**
     * Kept so render can read the level without the model; it is null until the first bind.
     */
    private LevelSource inputSource;

    public GainPanel(final UiContext context)
    {
        super(context, new GainView(context));
    }

    @Override
    public final void bind(final Model model, final ChannelStrip channel, final ChannelSet channels)
    {
        this.updateFromState((Processor) model, channel);
    }

    private void updateFromState(final Processor settings, final ChannelStrip channel)
    {
        this.updateLevels((GainProcessor) settings, channel);

        // The same source feeds the view's input meter and the indicator check in render.
        this.view.inputMeter.levelSource = ((GainProcessor) settings).inputLevel;
        this.inputSource = ((GainProcessor) settings).inputLevel;
    }

    private void updateLevels(final GainProcessor gain, final ChannelStrip channel)
    {
        super.bindProcessor(gain, channel);

        this.view.attackKnob.bind(gain.attack());
        this.view.releaseKnob.bind(gain.release());
        this.view.levelKnob.bind(gain.level());
    }

    @Override
    public final void render(final Canvas renderContext, final float dt)
    {
        super.render(renderContext, dt);

        // An input of -0.2 shows the reverse indicator, while -0.05 or 0 shows the forward one.
        // Before any bind the source is null, so the forward indicator shows.
        final boolean isReversed = this.inputSource != null && this.inputSource.getValue() <= -0.1F;

        this.view.reverseIndicator.setVisible(isReversed);
        this.view.forwardIndicator.setVisible(!isReversed);
    }
}
