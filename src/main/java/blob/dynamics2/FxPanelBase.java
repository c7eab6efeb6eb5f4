package blob.dynamics2;

import blob.buttons.ToggleButton;
import blob.choosers.Chooser;
import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.mixer.ChannelSet;
import blob.panel.Panel;
import blob.rack.RackSlot;
import blob.style.Dimens;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;

/** The panel of an FX rack slot: a left and a right side, each with its label, chooser and switch. */
public abstract class FxPanelBase extends Panel {
    protected ToggleButton leftToggle;
    protected ToggleButton rightToggle;
    protected Chooser leftControl;
    protected Chooser rightControl;
    protected final Label leftLabel = new Label(context);
    protected final Label rightLabel = new Label(context);
    /** The console whose strips the panel edits. */
    public ChannelSet<?> channels;

    protected FxPanelBase(UiContext context) {
        super(context);
        // Only the labels are added here. The choosers and switches are left to subclasses.
        addChild(leftLabel);
        addChild(rightLabel);
    }

    protected FxPanelBase(UiContext context, ToggleButton[] toggles) {
        this(context);
        // toggles[0] is the left switch and toggles[1] the right, so the array needs at least two
        // entries.
        leftToggle = toggles[0];
        rightToggle = toggles[1];
    }

    /** Shows the slot; lets go of the one shown before. */
    public void attach(RackSlot content, ClickListener owner) {
        // This only lets go of the previous slot. Showing the given slot is left to overriding
        // classes.
        release();
    }

    @Override
    public View createContent() {
        Layout row = new RowLayout(0, Dimens.gap);
        // Left side first, then right. Any control or switch not yet set is passed to the layout
        // as null.
        row.add(side(leftLabel, leftControl, leftToggle));
        row.add(side(rightLabel, rightControl, rightToggle));
        return row.build();
    }

    private static View side(View label, View control, View toggle) {
        // Each side is stacked as label, then chooser, then switch.
        Layout column = new ColumnLayout(0, Dimens.gap);
        column.add(label);
        column.add(control);
        column.add(toggle);
        return column.build();
    }

    /** A side's label. */
    protected static final class Label extends TextLabel {
        Label(UiContext context) {
            super(context, "");
        }

        public void setLabel(String label) {
            setText(label);
        }
    }
}
