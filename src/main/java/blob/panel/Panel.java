package blob.panel;

import blob.render.Canvas;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget made of child widgets, placed by the view that createContent() returns.
 */
public abstract class Panel extends Widget {
    protected final List<Widget> children = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Widget touched;

    /** How the panel asks to be sized: a width of -1 fills its row. */
    public final Config config = new Config();

    public static final class Config {
        public float width;
    }

    protected Panel(UiContext context) {
        super(context);
    }

    public void addChild(Widget child) {
        this.children.add(child);
    }

    public List<Widget> children() {
        return java.util.Collections.unmodifiableList(this.children);
    }

    public boolean holds(Widget widget) {
        return this.children.contains(widget);
    }

    public void removeChild(Widget child) {
        this.children.remove(child);
    }

    public void add(Widget child) {
        this.addChild(child);
    }

    public void remove(Widget child) {
        this.removeChild(child);
    }

    /** Places the children again, as createContent() now has them. */
    public void rebuild() {
        this.onLayout();
    }

    /** The layout of the children; null when the panel places them itself. */
    protected View createContent() {
        return null;
    }

    @Override
    public void onLayout() {
        View content = this.createContent();
        if (content != null) {
            content.setBounds(this.x, this.y, this.width, this.height);
        } else {
            this.layout();
        }
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        for (Widget child : new ArrayList<>(this.children)) {
            if (child.visible) {
                child.draw(canvas, parentAlpha * this.alpha);
            }
        }
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        for (int i = this.children.size() - 1; i >= 0; --i) {
            Widget child = this.children.get(i);
            if (child.contains(screenX, screenY) && child.touchDown(screenX, screenY, button)) {
                this.touched = child;
                return true;
            }
        }
        return false;
    }

    @Override
    public void touchDragged(float screenX, float screenY) {
        if (this.touched != null) {
            this.touched.touchDragged(screenX, screenY);
        }
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        Widget target = this.touched;
        this.touched = null;
        if (target != null) {
            target.touchUp(screenX, screenY, button);
        }
    }

    @Override
    public void unbind() {
        this.release();
    }

    /** Shows or hides the panel as its content is there or not. */
    public void setActive(boolean active) {
        this.setVisible(active);
    }

    /** Lets go of what the panel follows. */
    public void detach() {
        this.unbind();
    }

    /** Lets go of what the panel and its children follow. */
    public void release() {
        for (Widget child : this.children) {
            child.unbind();
        }
    }

    @Override
    public void dispose() {
        for (Widget child : this.children) {
            child.dispose();
        }
    }
}
