/*
 * Binds an output control strip to an audio processor: the meter source, input and output gain,
 * mix and phase.
 */
package blob.modules;

import blob.channel.ChannelStrip;
import blob.keys.ParamKeys;
import blob.ui.UiContext;
import blob.controls.OutputControls;
import blob.document.Document;
import blob.engine.EngineDevice;
import blob.gain.OutputPanel;
import blob.view.View;
import blob.processors.AudioProcessor;

public final class OutputModule extends OutputPanel {
    private final OutputControls outputParams = new OutputControls(context);

    public OutputModule(UiContext uiContext) {
        super(uiContext);
        addChild(outputParams);
    }

    /**
     * The controls view itself is the whole layout, with no wrapper around it.
     */
    @Override
    public final View createLayout() { return outputParams; }
    private void applyOutput(AudioProcessor frame, ChannelStrip channel) {
		// The base panel binds the processor and channel first; the individual controls are bound
		// after.
		super.bindProcessor(frame, channel);
        outputParams.meter.source = frame.meterSource;
        outputParams.inputKnob.bind(frame.getInputGain());
        outputParams.outputKnob.bind(frame.getOutputGain());
        outputParams.mixKnob.bind(frame.getParameter(ParamKeys.MIX));
        outputParams.phaseToggle.bind(frame.getParameter(ParamKeys.PHASE));
    }

    @Override
    public final void bind(EngineDevice frame, ChannelStrip channel, Document document) {
        // A device that is not an AudioProcessor throws ClassCastException here.
        applyOutput((AudioProcessor) frame, channel);
    }
}
