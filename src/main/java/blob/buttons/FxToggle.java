package blob.buttons;

import blob.ui.UiContext;

/** The on switch of an FX slot's source. */
public class FxToggle extends ToggleButton {
    public FxToggle(UiContext context) {
        super(context, "FX");
    }
}
