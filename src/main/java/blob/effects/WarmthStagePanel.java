/*
 * Two knobs, registered as controls when the fields initialise, are bound to the first two values
 * of a warmth array: index 0 is drive and index 1 is tone. The array needs at least two entries.
 */
package blob.effects;

import blob.knobs.Knob;
import blob.observable.ObservableValue;
import blob.stages.StagePanel;
import blob.ui.UiContext;

/** The warmth stage: drive and tone. */
public final class WarmthStagePanel extends StagePanel {
    public final Knob driveKnob = this.control(new Knob(this.context));
    public final Knob toneKnob = this.control(new Knob(this.context));

    public WarmthStagePanel(UiContext context) {
        super(context);
    }

    public void bind(ObservableValue<Float>[] warmth, Object options) {
        this.driveKnob.bind(warmth[0], "Drive");
        this.toneKnob.bind(warmth[1], "Tone");
    }
}
