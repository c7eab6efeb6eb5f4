package blob.switches;

import blob.buttons.ToggleButton;
import blob.ui.UiContext;

/** The switch in a section's header. */
public class SectionSwitch extends ToggleButton {
    public SectionSwitch(UiContext context) {
        super(context, "");
    }
}
