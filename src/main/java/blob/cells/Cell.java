/*
 * Base for the panels of a channel list. The labeled kind adds a text label as its first child,
 * records the list that is current at initialize, and builds its content from a cell layout
 * holding only that label.
 */
package blob.cells;

import blob.app.AppContext;
import blob.channelref.ChannelRef;
import blob.devices.DeviceList;
import blob.labels.TextLabel;
import blob.layoutbuild.CellBuilder;
import blob.layoutbuild.CellLayout;
import blob.panel.Panel;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;

/** A cell of a list of channels. */
public abstract class Cell extends Panel {
    protected Cell(UiContext context) {
        super(context);
    }

    /** A cell that shows its channel's text above its body; its source is the list it shows. */
    public abstract static class Labeled extends Cell {
        protected final AppContext context;
        protected final TextLabel textLabel;
        protected DeviceList<?> source;

        protected Labeled(AppContext context) {
            super(context);
            this.context = context;
            this.textLabel = new TextLabel(context, "");
            this.add(this.textLabel);
        }

        public void initialize(ChannelRef info, ClickListener listener) {
            // The channel info and the listener are not used. The source is whatever
            // DeviceList.current holds when initialize runs, so the order of calls decides which
            // list the cell keeps.
            this.source = DeviceList.current;
        }

        public CellLayout createCellLayout() {
            CellBuilder builder = new CellBuilder(0);
            builder.label = this.textLabel;
            return builder.build();
        }

        @Override
        protected View createContent() {
            return this.createCellLayout();
        }
    }
}
