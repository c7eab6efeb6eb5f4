/*
 * Places a tone processor's bypass toggle, attack knob, sidechain selector and level meter in one
 * row, each a quarter of the width.
 */
package blob.views;

import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.ui.UiContext;

/** The controls of a tone processor. */
public final class ToneView extends ProcessorView {
    public final ToggleButton bypassButton = this.control(new ToggleButton(this.context, "Bypass"));
    public final Knob attackKnob = this.control(new Knob(this.context));
    /**
     * Each click cycles between Self and Key.
     */
    public final ChoiceSelector sidechainSelector = this.control(new ChoiceSelector(this.context, "Self", "Key"));
    public final LevelMeter levelMeter = this.control(new LevelMeter(this.context));

    public ToneView(UiContext context) {
        super(context);
    }
}
