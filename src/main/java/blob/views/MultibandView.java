/*
 * Places a multiband processor's two meters, bypass toggle, sidechain selector and seven knobs in
 * one row of eleven equal slots, in declaration order.
 */
package blob.views;

import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.ui.UiContext;

/** The controls of a multiband processor. */
public final class MultibandView extends ProcessorView {
    public final LevelMeter inputMeter = this.control(new LevelMeter(this.context));
    /**
     * Lights segments from the bottom up, like the input meter, once it is given a source and a
     * scale.
     */
    public final LevelMeter reductionMeter = this.control(new LevelMeter(this.context));
    public final ToggleButton bypassButton = this.control(new ToggleButton(this.context, "Bypass"));
    /**
     * With two options, each click flips between Self and Key.
     */
    public final ChoiceSelector sidechainSelector = this.control(new ChoiceSelector(this.context, "Self", "Key"));
    public final Knob attackKnob = this.control(new Knob(this.context));
    public final Knob releaseKnob = this.control(new Knob(this.context));
    public final Knob amountKnob = this.control(new Knob(this.context));
    public final Knob widthKnob = this.control(new Knob(this.context));
    public final Knob ratioKnob = this.control(new Knob(this.context));
    public final Knob kneeKnob = this.control(new Knob(this.context));
    public final Knob levelKnob = this.control(new Knob(this.context));

    public MultibandView(UiContext context) {
        super(context);
    }
}
