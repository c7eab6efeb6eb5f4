package blob.processorpanels;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.model.Model;
import blob.panel.Panel;
import blob.processing.Processor;
import blob.render.Canvas;
import blob.ui.UiContext;

/** A panel that edits one processor of a channel through its view V. */
public abstract class ProcessorPanel<V extends Panel> extends Panel {
    protected final V view;
    /** The processor shown and its channel. */
    public Processor processor;
    public ChannelStrip channel;

    protected ProcessorPanel(UiContext context, V view) {
        super(context);
        this.view = view;
        this.addChild(view);
    }

    /** Shows the model, a processor of the channel. */
    public abstract void bind(Model model, ChannelStrip channel, ChannelSet<?> channels);

    protected final void bindProcessor(Processor processor, ChannelStrip channel) {
        this.view.release();
        this.processor = processor;
        this.channel = channel;
    }

    @Override
    public void onLayout() {
        this.view.setBounds(this.x, this.y, this.width, this.height);
    }

    @Override
    public final void draw(Canvas canvas, float parentAlpha) {
        this.render(canvas, parentAlpha);
    }

    public void render(Canvas canvas, float parentAlpha) {
        super.draw(canvas, parentAlpha);
    }
}
