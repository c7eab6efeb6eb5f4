/*
 * Lays out a two-sided strip section as a column. Each side has a label and then a row with its
 * selector and insert switch, and a toolbar row filled by the subclass comes last. The constructor
 * takes the channel set from the application's console and adds only the two labels as children.
 * The selectors and insert switches stay null until a subclass sets them, which must happen before
 * the content is built.
 */
package blob.stripview;

import blob.buttons.ToggleButton;
import blob.field.ChoiceField;
import blob.inserts.InsertBank;
import blob.inserts.InsertChannel;
import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.mixer.ChannelSet;
import blob.panel.AppAccess;
import blob.panel.Panel;
import blob.strips.StripView;
import blob.style.Dimens;
import blob.style.StripColor;
import blob.ui.UiContext;
import blob.view.View;

/** A section of a strip view with a left and a right side (label, selector, switch) and toolbar items below. */
public abstract class StripSection extends Panel {
    protected final TextLabel leftLabel;
    protected final TextLabel rightLabel;
    protected ToggleButton leftInsert;
    protected ToggleButton rightInsert;
    protected ChoiceField leftSelector;
    protected ChoiceField rightSelector;
    protected final LayoutParams layoutParams = new LayoutParams();
    protected final ChannelSet<?> channelSet;
    protected final SectionState sectionState = new SectionState();

    /** The least height of the section. */
    public static final class LayoutParams {
        public float minHeight;
    }

    /** The insert channel the section shows, and how it is drawn. */
    public static final class SectionState {
        public int index;
        public InsertChannel channel;
        public StripColor color;

        /**
         * Records only the channel; the bank is not kept.
         */
        public void bind(InsertChannel channel, InsertBank bank) {
            this.channel = channel;
        }
    }

    protected StripSection(UiContext context) {
        super(context);
        this.channelSet = new AppAccess(context).app.console;
        this.leftLabel = new TextLabel(context, "");
        this.rightLabel = new TextLabel(context, "");
        addChild(this.leftLabel);
        addChild(this.rightLabel);
    }

    /** Shows the section only for a strip with something to select. */
    protected void bindView(StripView view) {
        // With one source or none there is nothing to choose, so one source hides the section and
        // two or more show it.
        this.visible = view.sources.length > 1;
    }

    public abstract void addToolbarItems(RowLayout layout);

    public abstract void bind(StripView view, StripColor color);

    @Override
    protected View createContent() {
        ColumnLayout column = new ColumnLayout(0, Dimens.gap);
        column.add(this.leftLabel);
        RowLayout left = new RowLayout(0, Dimens.gap);
        left.add(this.leftSelector);
        left.add(this.leftInsert);
        column.add(left);
        column.add(this.rightLabel);
        RowLayout right = new RowLayout(0, Dimens.gap);
        right.add(this.rightSelector);
        right.add(this.rightInsert);
        column.add(right);
        RowLayout toolbar = new RowLayout(0, Dimens.gap);
        // The subclass adds its items to a new row each time the content is built.
        this.addToolbarItems(toolbar);
        column.add(toolbar);
        return column;
    }

    @Override
    public View.Size getPreferredSize() {
        // Builds the whole content again just to measure it. The width is always two units, and
        // the height is the larger of the minimum and the content's height; a minimum of 80 with
        // content of 120 gives 120.
        return new View.Size(Dimens.UNIT_WIDTH * 2.0F, Math.max(this.layoutParams.minHeight, this.createContent().getPreferredSize().height));
    }
}
