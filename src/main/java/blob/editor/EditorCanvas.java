package blob.editor;

import blob.app.AppContext;
import blob.geometry.Rect;
import blob.items.ElementItem;
import blob.model.SceneDocument;
import blob.render.Canvas;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget that shows a document's items in a frame (the document's area on screen) and
 * hands presses, drags and releases to them.
 */
public abstract class EditorCanvas extends Widget {
    /** The colour of snap guides. */
    protected static final Color outline = new Color(1.0F, 0.4F, 0.7F, 1.0F);
    protected final AppContext baseContext;
    /** The document's frame, in screen coordinates. */
    protected final Rect bounds = new Rect(0.0F, 0.0F, 0.0F, 0.0F);
    protected final List<Widget> children = new ArrayList<>();
    protected final Viewport viewport = new Viewport();
    protected final SelectionManager selection;
    protected SceneDocument document;
    /** Whether a read-only canvas still lets its items be dragged. */
    protected boolean dragEnabled;
    /** Whether the items stand in the frame, so that presses may reach them. */
    protected boolean ready;
    /** Whether the items have been placed in a frame once; a relayout then keeps their models in step. */
    protected boolean syncChildren;

    /** The visible area and the grid. */
    protected final class Viewport {
        private int gridSteps = 4;

        public void setGridSteps(int steps) {
            this.gridSteps = steps;
        }

        public Rect getVisibleArea() {
            return new Rect(EditorCanvas.this.x, EditorCanvas.this.y, EditorCanvas.this.width, EditorCanvas.this.height);
        }

        /** Puts the left and right edges on the grid. */
        public void snapX(Rect rect) {
            float pitch = this.gridSteps * blob.display.Screen.density;
            float right = bounds.x + Math.round((rect.right() - bounds.x) / pitch) * pitch;
            rect.x = bounds.x + Math.round((rect.x - bounds.x) / pitch) * pitch;
            rect.width = Math.max(pitch, right - rect.x);
        }

        /** Puts the top and bottom edges on the grid. */
        public void snapY(Rect rect) {
            float pitch = this.gridSteps * blob.display.Screen.density;
            float bottom = bounds.y + Math.round((rect.bottom() - bounds.y) / pitch) * pitch;
            rect.y = bounds.y + Math.round((rect.y - bounds.y) / pitch) * pitch;
            rect.height = Math.max(pitch, bottom - rect.y);
        }
    }

    protected EditorCanvas(AppContext baseContext, SelectionManager selection) {
        super(baseContext);
        this.baseContext = baseContext;
        this.selection = selection;
    }

    /** Places the frame and the items in it, from their models. */
    protected void setFrame(float x, float y, float width, float height) {
        this.bounds.x = x;
        this.bounds.y = y;
        this.bounds.width = width;
        this.bounds.height = height;
        for (Widget child : this.children) {
            ElementItem item = (ElementItem) child;
            item.setBounds(x + item.model.position.x * width, y + item.model.position.y * height,
                    item.model.size.x * width, item.model.size.y * height);
        }
        this.ready = true;
        this.syncChildren = true;
    }

    /** Places the frame in the canvas. */
    public abstract void relayout();

    @Override
    public void onLayout() {
        if (this.width > 0.0F && this.height > 0.0F) {
            this.relayout();
        }
    }

    protected void removeChildren(List<Widget> items) {
        for (Widget item : new ArrayList<>(items)) {
            this.children.remove(item);
            item.dispose();
        }
    }

    protected void removeChildAt(int index) {
        this.children.remove(index).dispose();
    }

    /** The canvas follows this press itself (a marquee): its items leave it alone. */
    protected void trackPress(int x, int y, int button, int pointer) {
        this.selection.marquee = true;
    }

    /** Forgets the items' state of a previous document. */
    public void reset() {
        this.selection.marquee = false;
    }

    @Override
    public void dispose() {
        this.removeChildren(this.children);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        for (Widget child : this.children) {
            child.draw(canvas, parentAlpha * this.alpha);
        }
    }

    /** A press on a read-only canvas: it reaches the item under it only when dragging is enabled. */
    public boolean onPress(int x, int y, int button, int pointer) {
        if (!this.dragEnabled) {
            return false;
        }
        for (int i = this.children.size() - 1; i >= 0; i--) {
            if (this.children.get(i).touchDown(x, y, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean onDrag(int x, int y, int button) {
        if (!this.selection.marquee) {
            for (Widget child : new ArrayList<>(this.children)) {
                child.touchDragged(x, y);
            }
        }
        return true;
    }

    public boolean onRelease(int x, int y, int button, int pointer) {
        if (!this.selection.marquee) {
            for (Widget child : new ArrayList<>(this.children)) {
                child.touchUp(x, y, button);
            }
        }
        this.selection.marquee = false;
        return true;
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        return this.onPress((int) screenX, (int) screenY, button, 0);
    }

    @Override
    public void touchDragged(float screenX, float screenY) {
        this.onDrag((int) screenX, (int) screenY, 0);
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        this.onRelease((int) screenX, (int) screenY, button, 0);
    }
}
