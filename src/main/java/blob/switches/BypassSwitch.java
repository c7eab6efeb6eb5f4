package blob.switches;

import blob.buttons.ToggleButton;
import blob.ui.UiContext;

/** The bypass switch of an effect. */
public final class BypassSwitch extends ToggleButton {
    public BypassSwitch(UiContext context) {
        super(context, "Bypass");
    }
}
