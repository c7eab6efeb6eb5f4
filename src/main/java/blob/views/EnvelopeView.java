/*
 * Puts an envelope processor's on toggle and three knobs in one row, in declaration order, each
 * taking a quarter of the width.
 */
package blob.views;

import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.ui.UiContext;

/** The controls of an envelope processor. */
public final class EnvelopeView extends ProcessorView {
    public final ToggleButton enableButton = this.control(new ToggleButton(this.context, "On"));
    public final Knob amountKnob = this.control(new Knob(this.context));
    public final Knob speedKnob = this.control(new Knob(this.context));
    public final Knob levelKnob = this.control(new Knob(this.context));

    public EnvelopeView(UiContext context) {
        super(context);
    }
}
