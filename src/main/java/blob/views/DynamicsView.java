/*
 * Places a dynamics processor's on and mode toggles, sidechain and ratio knobs and a level meter
 * in one row, in declaration order.
 */
package blob.views;

import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.ui.UiContext;

/** The controls of a dynamics processor. */
public final class DynamicsView extends ProcessorView {
    public final ToggleButton enableButton = this.control(new ToggleButton(this.context, "On"));
    public final ToggleButton modeButton = this.control(new ToggleButton(this.context, "Comp"));
    public final Knob sidechainKnob = this.control(new Knob(this.context));
    public final Knob ratioKnob = this.control(new Knob(this.context));
    /**
     * Declared last, so the meter takes the rightmost of five slots.
     */
    public final LevelMeter levelMeter = this.control(new LevelMeter(this.context));

    public DynamicsView(UiContext context) {
        super(context);
    }
}
