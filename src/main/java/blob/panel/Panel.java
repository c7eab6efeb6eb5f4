package blob.panel;

import blob.buttons.ActionButton;
import blob.render.Canvas;
import blob.style.Dimens;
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
    private float lastY;
    private boolean scrolling;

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
        boolean scrolled = this.overflow(-1.0F) < 0.0F;
        if (scrolled) {
            canvas.clipBegin(this.x, this.y, this.width, this.height);
        }
        for (Widget child : new ArrayList<>(this.children)) {
            if (child.visible) {
                child.draw(canvas, parentAlpha * this.alpha);
            }
        }
        if (scrolled) {
            canvas.clipEnd();
        }
    }

    /** How far the children reach past the bottom (down &gt; 0) or have been moved above the top (down &lt; 0). */
    private float overflow(float down) {
        float top = this.y;
        float bottom = this.y + this.height;
        for (Widget child : this.children) {
            if (child.visible && child.width > 0.0F && child.height > 0.0F) {
                top = Math.min(top, child.y);
                bottom = Math.max(bottom, child.y + child.height);
            }
        }
        return down > 0.0F ? bottom - this.y - this.height : top - this.y;
    }

    /** Moves the children up (delta &gt; 0) or back down, no further than their content reaches; false when they can't move. */
    private boolean scrollBy(float delta) {
        float moved = delta > 0.0F ? Math.min(delta, this.overflow(1.0F)) : Math.max(delta, this.overflow(-1.0F));
        if (moved == 0.0F) {
            return false;
        }
        for (Widget child : this.children) {
            child.setBounds(child.x, child.y - moved, child.width, child.height);
        }
        return true;
    }

    /** The wheel scrolls the innermost part under the pointer that can scroll. */
    @Override
    public boolean scrolled(float amount) {
        blob.core.UiContext host = this.context.host();
        for (int i = this.children.size() - 1; i >= 0; --i) {
            Widget child = this.children.get(i);
            if (child.contains(host.pointerX, host.pointerY) && child.scrolled(amount)) {
                return true;
            }
        }
        return this.scrollBy(amount * Dimens.lineHeight * 3.0F);
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        this.lastY = screenY;
        this.scrolling = false;
        for (int i = this.children.size() - 1; i >= 0; --i) {
            Widget child = this.children.get(i);
            if (child.contains(screenX, screenY) && child.touchDown(screenX, screenY, button)) {
                this.touched = child;
                return true;
            }
        }
        return this.overflow(1.0F) > 0.0F || this.overflow(-1.0F) < 0.0F;
    }

    /** A drag of more than a few pixels from a button or from the free space scrolls what overflows, and picks nothing. */
    @Override
    public void touchDragged(float screenX, float screenY) {
        this.scrolling |= (this.touched == null || this.touched instanceof ActionButton) && Math.abs(screenY - this.lastY) > Dimens.gap
                && (this.overflow(1.0F) > 0.0F || this.overflow(-1.0F) < 0.0F);
        if (this.scrolling) {
            this.scrollBy(this.lastY - screenY);
            this.lastY = screenY;
        } else if (this.touched != null) {
            this.touched.touchDragged(screenX, screenY);
        }
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        Widget target = this.touched;
        this.touched = null;
        if (target != null) {
            target.touchUp(this.scrolling ? Float.NaN : screenX, screenY, button);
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
