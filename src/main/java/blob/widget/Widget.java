package blob.widget;

import blob.render.Canvas;
import blob.ui.UiContext;
import blob.view.View;

/**
 * Base of everything drawn on screen: bounds, drawing and touch.
 */
public abstract class Widget implements View {
    public final UiContext context;
    /** Resources (fonts, colours) are reached through the context. */
    public final UiContext resources;
    public float x;
    public float y;
    public float width;
    public float height;
    public float alpha = 1.0F;
    public boolean visible = true;

    protected Widget(UiContext context) {
        this.context = context;
        this.resources = context;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onLayout();
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void onLayout() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean contains(float px, float py) {
        return this.visible && px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }

    public abstract void draw(Canvas canvas, float parentAlpha);

    public boolean touchDown(float screenX, float screenY, int button) {
        return false;
    }

    public void touchDragged(float screenX, float screenY) {
    }

    public void touchUp(float screenX, float screenY, int button) {
    }

    public boolean keyDown(int keyCode) {
        return false;
    }

    public boolean scrolled(float amount) {
        return false;
    }

    public boolean keyTyped(char character) {
        return false;
    }

    /** Lets go of the values the widget shows. */
    public void unbind() {
    }

    public void dispose() {
    }
}
