package blob.widget;

import blob.render.Canvas;
import blob.theme.Theme;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import blob.ui.UiContext;
import blob.view.View;

/**
 * Base of everything drawn on screen: bounds, drawing and touch.
 */
public abstract class Widget implements View {
    public final UiContext context;
    public float x;
    public float y;
    public float width;
    public float height;
    public float alpha = 1.0F;
    public boolean visible = true;
    /** The blank region that widgets draw their own shapes and fills with. */
    public final TextureRegion surface = Textures.BLANK;
    public final Skin skin = new Skin();
    /** The size the widget asks for; -1 takes what it is given. */
    public final Extent preferredSize = new Extent();

    public static final class Skin {
        public final Theme theme = new Theme();
    }

    public static final class Extent {
        public float width;
        public float height;
    }

    /** The blank region. */
    public static final class Textures {
        static final TextureRegion BLANK = new TextureRegion();
        public final TextureRegion blank = BLANK;
    }

    protected Widget(UiContext context) {
        this.context = context;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Only setBounds lays the widget out again; setSize and setWidth change the size without a
        // layout.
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
        this.layout();
    }

    /** Places what the widget holds in its bounds. */
    public void layout() {
    }

    public void mouseMoved(float x, float y) {
    }

    /** 1 lays the widget out narrow, 2 wide. */
    public void setOrientation(int orientation) {
    }

    /** Draws a frame of the given line width with the canvas colour. */
    public void drawOutline(Canvas canvas, float x, float y, float w, float h, float unit) {
        // Top and bottom bars run the full width, and the side bars run the full height, so the
        // corners are drawn twice.
        canvas.draw(surface, x, y, w, unit);
        canvas.draw(surface, x, y + h - unit, w, unit);
        canvas.draw(surface, x, y, unit, h);
        canvas.draw(surface, x + w - unit, y, unit, h);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean contains(float px, float py) {
        // A hidden widget never contains a point. The right and bottom edges are excluded, so two
        // touching widgets never both claim a point.
        return this.visible && px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }

    public abstract void draw(Canvas canvas, float parentAlpha);

    /**
     * False means the touch was not handled here.
     */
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
