/*
 * Rebuilds its rows on each call to show, one ActionButton for each port of each group, in the
 * order the routes yield them. mark later walks the routes in the same order, so the row counter
 * stays in step with the rows. createContent stacks the rows in a column inside a scroll layout
 * set to the current scroll. The touch handlers tell a drag from a tap: a drag scrolls the list,
 * and only a tap is passed on to pick a row.
 */
package blob.choosers;

import blob.buttons.ActionButton;
import blob.document.Document;
import blob.layout.ColumnLayout;
import blob.layout.ScrollLayout;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.ui.UiContext;
import blob.view.View;

import java.util.ArrayList;
import java.util.List;

/** The routes of a list, a row each, in a box of a few rows; dragging scrolls it, picking a row sets the source's group (end) and port (start). */
public final class ChoiceList extends Panel {
    /**
     * Caps the preferred height: 12 rows ask for the height of 8.
     */
    private static final int VISIBLE_ROWS = 8;
    private final List<ActionButton> rows = new ArrayList<>();
    private float itemHeight;
    private float scroll;
    private float lastY;
    private boolean dragging;

    public ChoiceList(UiContext context) {
        super(context);
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    /** Lists each group's ports; the one the source is on is marked. */
    public void show(Source source, GroupList<?> routes, Document<?> document) {
        // Removes the rows from an earlier call, so showing again does not add them twice.
        this.unbind();
        for (Track<?> track : routes) {
            for (Port port : track.items) {
                ActionButton row = new ActionButton(this.context, "", 0);
                // Writes the group index to end and the port id to start, then marks the rows
                // again so the marker moves to the picked row.
                row.listener = id -> {
                    source.getEnd().set(track.index, this);
                    source.getStart().set(port.portId, this);
                    this.mark(source, routes);
                };
                this.rows.add(row);
                this.addChild(row);
            }
        }
        // Marks the current route before showing, and starts the list at the top.
        this.mark(source, routes);
        this.scroll = 0.0F;
        this.setVisible(true);
        this.onLayout();
    }

    /**
     * Needs the routes to yield the same groups and ports, in the same order, as when the rows
     * were built, because i counts through the rows.
     */
    private void mark(Source source, GroupList<?> routes) {
        int i = 0;
        for (Track<?> track : routes) {
            for (Port port : track.items) {
                // A row is marked only when both the group index and the port id match the source.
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
        ScrollLayout scrolled = new ScrollLayout(column);
        scrolled.scroll = this.scroll;
        return scrolled;
    }

    private float rowHeight() {
        return Dimens.lineHeight + Dimens.gap;
    }

    @Override
    public View.Size getPreferredSize() {
        // The height is the larger of itemHeight and the row count, up to 8, times the row height;
        // with 3 rows that is three row heights unless itemHeight is larger.
        return new View.Size(Dimens.buttonUnit, Math.max(this.itemHeight, Math.min(VISIBLE_ROWS, this.rows.size()) * this.rowHeight()));
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        // Clips drawing to the panel, so rows scrolled out of view are not drawn.
        canvas.clipBegin(this.x, this.y, this.width, this.height);
        super.draw(canvas, parentAlpha);
        canvas.clipEnd();
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        // Each press starts a fresh gesture, neither dragging nor scrolled yet.
        this.lastY = screenY;
        this.dragging = false;
        return super.touchDown(screenX, screenY, button);
    }

    /** A drag of more than a few pixels scrolls the list and picks nothing. */
    @Override
    public void touchDragged(float screenX, float screenY) {
        // Once set, dragging stays true for the rest of the gesture. lastY does not move until
        // then, so small moves add up from the press point.
        this.dragging |= Math.abs(screenY - this.lastY) > Dimens.gap;
        if (this.dragging) {
            float content = this.rows.size() * this.rowHeight();
            // Clamps the scroll between 0 and content minus height. Example: content 300, height
            // 200, scroll 90, finger moved up 20 gives 110, which is clamped to 100. Content
            // shorter than the box keeps the scroll at 0.
            this.scroll = Math.max(0.0F, Math.min(content - this.height, this.scroll + this.lastY - screenY));
            this.lastY = screenY;
            this.onLayout();
        }
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        // A release that ends a drag is swallowed, so scrolling never picks a row.
        if (!this.dragging) {
            super.touchUp(screenX, screenY, button);
        }
    }
}
