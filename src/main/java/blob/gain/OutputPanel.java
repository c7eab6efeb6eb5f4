package blob.gain;

import blob.channel.ChannelStrip;
import blob.document.Document;
import blob.engine.EngineDevice;
import blob.panel.Panel;
import blob.processors.AudioProcessor;
import blob.ui.UiContext;
import blob.view.View;

/** The panel of an output stage, placed by the view that createLayout() gives. */
public abstract class OutputPanel extends Panel {
    protected OutputPanel(UiContext context) {
        super(context);
    }

    public abstract View createLayout();

    @Override
    protected View createContent() {
        return this.createLayout();
    }

    public abstract void bind(EngineDevice device, ChannelStrip channel, Document document);

    /** Lets go of the processor shown before. */
    public void bindProcessor(AudioProcessor processor, ChannelStrip channel) {
        this.release();
    }
}
