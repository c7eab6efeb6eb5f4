/*
 * Strip section for two inserts. Each side has a toggle button and a choice field whose selection
 * rebinds that button to the chosen insert's mode, and one mode toggle is shared. bind looks up
 * the strip's insert channel, starts a fresh routing and binds both choice fields to the strip's
 * pair of routing points; unbind stops that routing.
 */
package blob.insert;

import blob.buttons.ToggleButton;
import blob.inserts.InsertChannel;
import blob.inserts.InsertRouting;
import blob.layout.RowLayout;
import blob.observable.ObservableValue;
import blob.sources.SourceOption;
import blob.strips.StripView;
import blob.stripview.StripSection;
import blob.style.Dimens;
import blob.style.StripColor;
import blob.ui.UiContext;

public final class InsertSection extends StripSection {
    /**
     * Added as a child and also placed in the toolbar row by addToolbarItems; bind connects it to
     * the strip channel's mode.
     */
    private final ToggleButton insertModeControl = new ToggleButton(this.context, "Insert mode");
    private InsertRouting routing;

    public InsertSection(UiContext context) {
        super(context);
        this.leftLabel.setText("Insert L");
        this.rightLabel.setText("Insert R");
        this.leftInsert = new ToggleButton(context, "Insert");
        this.rightInsert = new ToggleButton(context, "Insert");
        this.leftInsert.setIcon("mute");
        this.rightInsert.setIcon("mute");
        this.leftSelector = new InsertModeListener(context, this.leftInsert, "Insert L");
        this.rightSelector = new InsertModeListener(context, this.rightInsert, "Insert R");
        addChild(this.leftInsert);
        addChild(this.rightInsert);
        addChild(this.leftSelector);
        addChild(this.rightSelector);
        addChild(this.insertModeControl);
        this.insertModeControl.setMinWidth(Dimens.UNIT_WIDTH * 2.0F);
        this.layoutParams.minHeight = Dimens.rowHeight * 3.0f;
    }

    @Override
    public final void addToolbarItems(RowLayout layout) {
        layout.add(this.insertModeControl);
    }

    @Override
    public final void bind(StripView view, StripColor color) {
        int index = view.index;
        InsertChannel channel = this.channelSet.insertBank.entries[index];
        this.sectionState.index = index;
        this.sectionState.bind(channel, this.channelSet.insertBank);
        this.sectionState.color = color;
        this.bindView(view);
        SourceOption[] sources = view.sources;
        // A new routing is built on every bind, then started and refreshed before its points are
        // read below.
        this.routing = new InsertRouting(this.channelSet);
        this.routing.start();
        this.routing.refresh();
        ((InsertModeListener) this.leftSelector).setSource(this.channelSet);
        ((InsertModeListener) this.rightSelector).setSource(this.channelSet);
        // each strip owns two consecutive insert points: left, then right
        ObservableValue leftPoint = this.routing.points.get(index << 1);
        this.leftSelector.bindOptions(leftPoint, sources);
        ObservableValue rightPoint = this.routing.points.get((index << 1) + 1);
        this.rightSelector.bindOptions(rightPoint, sources);
        this.insertModeControl.bind(channel.mode);
    }

    @Override
    public final void unbind() {
        super.unbind();
        if (this.routing != null) {
            this.routing.stop();
        }
    }
}
