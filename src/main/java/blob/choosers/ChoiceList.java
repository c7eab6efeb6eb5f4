package blob.choosers;

import blob.buttons.ActionButton;
import blob.document.Document;
import blob.layout.ColumnLayout;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.ui.UiContext;
import blob.view.View;

import java.util.ArrayList;
import java.util.List;

/** The routes of a list, a row each; picking one sets the source's group (end) and port (start). */
public final class ChoiceList extends Panel {
    private final List<ActionButton> rows = new ArrayList<>();
    private float itemHeight;

    public ChoiceList(UiContext context) {
        super(context);
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    /** Lists each group's ports; the one the source is on is marked. */
    public void show(Source source, GroupList<?> routes, Document<?> document) {
        this.unbind();
        for (Track<?> track : routes) {
            for (Port port : track.items) {
                ActionButton row = new ActionButton(this.context, "", 0);
                row.listener = id -> {
                    source.getEnd().set(track.index, this);
                    source.getStart().set(port.portId, this);
                    this.mark(source, routes);
                };
                this.rows.add(row);
                this.addChild(row);
            }
        }
        this.mark(source, routes);
        this.setVisible(true);
        this.onLayout();
    }

    private void mark(Source source, GroupList<?> routes) {
        int i = 0;
        for (Track<?> track : routes) {
            for (Port port : track.items) {
                boolean chosen = source.getEnd().get() == track.index && source.getStart().get() == port.portId;
                this.rows.get(i++).setText((chosen ? "> " : "") + track.name + " " + port.getLabel());
            }
        }
    }

    @Override
    public void unbind() {
        this.rows.forEach(this::removeChild);
        this.rows.clear();
    }

    @Override
    protected View createContent() {
        ColumnLayout column = new ColumnLayout(0, Dimens.gap);
        for (ActionButton row : this.rows) {
            column.add(row);
        }
        return column;
    }
}
