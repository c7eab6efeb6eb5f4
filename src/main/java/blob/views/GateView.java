/*
 * Lays out a gate in one row of ten equal slots, in declaration order: input meter, sidechain
 * selector, three knobs, bypass, three state LEDs and output meter.
 */
package blob.views;

import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.ui.UiContext;

/** The controls of a gate, with its closed/hold/open LEDs. */
public final class GateView extends ProcessorView {
    public final LevelMeter inputMeter = this.control(new LevelMeter(this.context));
    /**
     * Index 0 shows Self and 1 shows Key, and each click switches to the other.
     */
    public final ChoiceSelector sidechainSelector = this.control(new ChoiceSelector(this.context, "Self", "Key"));
    public final Knob attackKnob = this.control(new Knob(this.context));
    public final Knob releaseKnob = this.control(new Knob(this.context));
    public final Knob levelKnob = this.control(new Knob(this.context));
    public final ToggleButton bypassButton = this.control(new ToggleButton(this.context, "Bypass"));
    /**
     * Each LED lights when its source's rounded value equals its own rounded mark.
     */
    public final StateLed closedLed = this.control(new StateLed(this.context));
    public final StateLed holdLed = this.control(new StateLed(this.context));
    public final StateLed openLed = this.control(new StateLed(this.context));
    public final LevelMeter outputMeter = this.control(new LevelMeter(this.context));

    public GateView(UiContext context) {
        super(context);
    }
}
