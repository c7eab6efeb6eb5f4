package blob.modules;

import blob.context.UiContext;
import blob.controls.OutputControls;
import blob.document.Document;
import blob.engine.EngineDevice;
import blob.gain.OutputPanel;
import blob.layout.LayoutNode;
import blob.mixer.MixerChannel;
import blob.params.CommonParams;
import blob.processors.AudioProcessor;

public final class OutputModule extends OutputPanel {
    private final OutputControls outputParams = new OutputControls(context);

    public OutputModule(UiContext uiContext) {
        super(uiContext);
        addChild(outputParams);
    }

    @Override
    public final LayoutNode createLayout() { return outputParams; }
    private void applyOutput(AudioProcessor frame, MixerChannel channel) {
		super.bindProcessor(frame, channel);
        outputParams.meter.source = frame.meterSource;
        outputParams.inputKnob.bind(frame.getInputGain());
        outputParams.outputKnob.bind(frame.getOutputGain());
        outputParams.mixKnob.bind(frame.getParameter(CommonParams.MIX));
        outputParams.phaseToggle.bindParameter(frame.getParameter(CommonParams.PHASE));
    }

    @Override
    public final void bind(EngineDevice frame, MixerChannel channel, Document barChannelSet) {
        applyOutput((AudioProcessor) frame, channel);
    }
}
