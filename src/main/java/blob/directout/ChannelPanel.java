/*
 * Shows a compact panel of two knobs, a compact toggle and a mode selector, bound to one parameter
 * group's ENABLED, LEVEL, GAIN and MODE entries. loadState binds the controls and shows the panel,
 * or hides it when there is no group. createContent places toggle and mode in one column beside a
 * column holding the two knobs. getPreferredSize measures a freshly built copy of that layout.
 */
package blob.directout;

import blob.ui.UiContext;
import blob.knobs.Knob;
import blob.layout.Layout;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.panel.Panel;
import blob.keys.ParamKeys;
import blob.params.ParamGroup;
import blob.selectors.ModeSelector;
import blob.buttons.ToggleButton;
import blob.style.Dimens;

public final class ChannelPanel extends Panel {

    private final Knob levelOne = new Knob(context);
    private final Knob levelTwo = new Knob(context);
    private final ToggleButton toggle = new ToggleButton.Compact(context);
    private final ModeSelector mode = new ModeSelector(context, "Mode");

    public ChannelPanel(UiContext container) {
        super(container);

        add(levelTwo);
        add(levelOne);
        add(mode);
        add(toggle);
    }

    /**
     * A null group only hides the panel and binds nothing. A later call with a real group binds
     * the controls and shows the panel again.
     */
    public final void loadState(final ParamGroup preamp) {
        if (preamp == null) {
            setVisible(false);
            return;
        }

        toggle.bind(preamp.param(ParamKeys.ENABLED));
        levelOne.bind(preamp.param(ParamKeys.LEVEL));
        levelTwo.bind(preamp.param(ParamKeys.GAIN));
        mode.bindSelector(preamp.param(ParamKeys.MODE));
        setVisible(true);
    }

    /** The room its controls ask for. */
    @Override
    public final blob.view.View.Size getPreferredSize() {
        // Builds a whole new layout just to measure it, so the size always matches what
        // createContent produces.
        return this.createContent().getPreferredSize();
    }

    @Override
    public final Layout createContent() {
        Layout root, sub;
        // Two columns side by side: the toggle over the mode selector, then levelTwo (GAIN) over
        // levelOne (LEVEL).
        root = new RowLayout(0, Dimens.gap);

        sub = new ColumnLayout(0, Dimens.gap);
        sub.add(toggle);
        sub.add(mode);
        root.add(sub.build());

        sub = new ColumnLayout(0, Dimens.gap);
        sub.add(levelTwo);
        sub.add(levelOne);
        root.add(sub.build());

        return root.build();
    }
}
