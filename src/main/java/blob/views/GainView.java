package blob.views;

import blob.knobs.Knob;
import blob.labels.TextLabel;
import blob.ui.UiContext;

/** The controls of a gain processor, with an indicator of the direction it works in. */
public final class GainView extends ProcessorView {
    public final LevelMeter inputMeter = this.control(new LevelMeter(this.context));
    public final Knob attackKnob = this.control(new Knob(this.context));
    public final Knob releaseKnob = this.control(new Knob(this.context));
    public final Knob levelKnob = this.control(new Knob(this.context));
    public final TextLabel reverseIndicator = this.control(new TextLabel(this.context, "Reverse"));
    public final TextLabel forwardIndicator = this.control(new TextLabel(this.context, "Forward"));

    public GainView(UiContext context) {
        super(context);
    }
}
