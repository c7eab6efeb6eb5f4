/*
 * Lays out a decay reverb's controls in one row: seven parameter knobs, two output toggles and a
 * transition knob. control adds each one to the panel as the field initializers run, so
 * declaration order sets their order.
 */
package blob.views;

import blob.buttons.ToggleButton;
import blob.ui.UiContext;

/** The controls of a decay reverb. */
public final class DecayView extends ProcessorView {
    /**
     * Field order is child order, and therefore left-to-right position among the ten equal slots.
     */
    public final ParamKnob decayKnob = this.control(new ParamKnob(this.context));
    public final ParamKnob preDelayKnob = this.control(new ParamKnob(this.context));
    public final ParamKnob lowMultiplierKnob = this.control(new ParamKnob(this.context));
    public final ParamKnob lowCutKnob = this.control(new ParamKnob(this.context));
    public final ParamKnob highMultiplierKnob = this.control(new ParamKnob(this.context));
    public final ParamKnob highCutKnob = this.control(new ParamKnob(this.context));
    public final ParamKnob modSpeedKnob = this.control(new ParamKnob(this.context));
    public final ToggleButton outOnButton = this.control(new ToggleButton(this.context, "Out On"));
    public final ToggleButton outOffButton = this.control(new ToggleButton(this.context, "Out Off"));
    /**
     * Added last, so it takes the rightmost slot.
     */
    public final ParamKnob transitionKnob = this.control(new ParamKnob(this.context));

    public DecayView(UiContext context) {
        super(context);
    }
}
