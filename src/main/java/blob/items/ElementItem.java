/*
 * Shows one document element on the canvas and lets the user move or resize it by dragging. A
 * press records the start point, the start bounds and an anchor chosen by where the press landed.
 * Each drag rebuilds the bounds from the start bounds plus the total offset, reports the step to
 * the host, then applies and stores the bounds. The frame shows only on selected, editable items,
 * and the handles only on the active, unlocked one.
 */
package blob.items;

import blob.app.AppContext;
import blob.display.Screen;
import blob.editor.ItemHost;
import blob.geometry.Rect;
import blob.geometry.Vec;
import blob.model.SceneElement;
import blob.render.Canvas;
import blob.scene2.SceneEditor;
import blob.styles.ItemStyles;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/**
 * An element of the document on the canvas: its view, a frame when selected and, on the
 * active element, resize handles on its edges and corners. Dragging moves or resizes it.
 */
public final class ElementItem extends Widget {
    private static final Color FRAME = new Color(0.35F, 0.55F, 0.9F, 1.0F);
    private static final float HANDLE = 10.0F;
    public final SceneElement model;
    public final Widget content;
    public boolean readOnly;
    public boolean selected;
    public ItemHost host;
    private final SceneEditor editor;
    private boolean pressed;
    /** 0 moves; 1 left, 2 right, 3 top, 4 bottom; 5 top-left, 6 bottom-left, 7 top-right, 8 bottom-right. */
    private int anchor;
    /**
     * The pointer at the previous drag step, passed to the host's drag as the step's start.
     */
    private final Vec last = new Vec(0.0F, 0.0F);
    private final Vec start = new Vec(0.0F, 0.0F);
    /**
     * Bounds at the press; each drag starts from a copy of these, so the change is always measured
     * from the press, not from the previous step.
     */
    private Rect startBounds;

    public ElementItem(AppContext context, Widget content, SceneEditor editor, SceneElement model) {
        super(context);
        this.content = content;
        this.editor = editor;
        this.model = model;
    }

    public void setOpacity(@ItemStyles.Opacity int opacity) {
        // FADED draws at half alpha; any other opacity draws fully.
        this.alpha = opacity == ItemStyles.FADED ? 0.5F : 1.0F;
    }

    @Override
    public void onLayout() {
        this.content.setBounds(this.x, this.y, this.width, this.height);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        this.content.draw(canvas, parentAlpha * this.alpha);
        if (this.readOnly || !this.selected) {
            return;
        }
        canvas.drawRect(this.x, this.y, this.width, this.height, FRAME);
        if (this.editor.active == this && !this.model.locked) {
            float size = HANDLE * Screen.density;
            for (int column = 0; column < 3; column++) {
                for (int row = 0; row < 3; row++) {
                    // Skips the centre of the 3×3 grid, leaving eight handles at the corners and
                    // edge midpoints. Each handle is centred on its point, e.g. column 2 puts it
                    // at x + width - size/2.
                    if (column != 1 || row != 1) {
                        canvas.fillRect(this.x + this.width * column / 2.0F - size / 2.0F,
                                this.y + this.height * row / 2.0F - size / 2.0F, size, size, FRAME);
                    }
                }
            }
        }
    }

    /** Takes a press inside the item; on the active item's edges and corners it resizes. */
    public boolean onPress(int x, int y, int button, int pointer) {
        if (!this.contains(x, y)) {
            return false;
        }
        this.pressed = true;
        // Read-only or inactive items always move (anchor 0), whatever point is pressed.
        this.anchor = !this.readOnly && this.editor.active == this ? this.anchorAt(x, y) : 0;
        this.start.x = x;
        this.start.y = y;
        this.last.x = x;
        this.last.y = y;
        this.startBounds = new Rect(this.x, this.y, this.width, this.height);
        return true;
    }

    private int anchorAt(float px, float py) {
        float size = HANDLE * Screen.density;
        // With density 1 the bands are 10 wide: on a 100-wide item at x 0, px 5 is left, px 95 is
        // right and px 50 is neither.
        boolean left = px < this.x + size;
        boolean right = px >= this.x + this.width - size;
        boolean top = py < this.y + size;
        boolean bottom = py >= this.y + this.height - size;
        // The top and bottom bands are checked first and combine with left or right to form
        // corners; if the item is narrower than two handles, left wins over right.
        if (top) {
            return left ? 5 : right ? 7 : 3;
        }
        if (bottom) {
            return left ? 6 : right ? 8 : 4;
        }
        return left ? 1 : right ? 2 : 0;
    }

    public void cancelPress() {
        this.pressed = false;
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        // Screen coordinates are truncated to ints, and the pointer passed is always 0.
        return this.onPress((int) screenX, (int) screenY, button, 0);
    }

    @Override
    public void touchDragged(float screenX, float screenY) {
        if (!this.pressed || this.model.locked) {
            return;
        }
        float dx = screenX - this.start.x;
        float dy = screenY - this.start.y;
        Rect bounds = new Rect(this.startBounds.x, this.startBounds.y, this.startBounds.width, this.startBounds.height);
        // Anchors combine. For example, anchor 5 (top-left) moves x and y and shrinks width and
        // height by the same offset. Dragging anchor 1 by dx 20 from x 0 and width 100 gives x 20
        // and width 80, keeping the right edge fixed.
        if (this.anchor == 0) {
            bounds.x += dx;
            bounds.y += dy;
        }
        if (this.anchor == 1 || this.anchor == 5 || this.anchor == 6) {
            bounds.x += dx;
            bounds.width -= dx;
        }
        if (this.anchor == 2 || this.anchor == 7 || this.anchor == 8) {
            bounds.width += dx;
        }
        if (this.anchor == 3 || this.anchor == 5 || this.anchor == 7) {
            bounds.y += dy;
            bounds.height -= dy;
        }
        if (this.anchor == 4 || this.anchor == 6 || this.anchor == 8) {
            bounds.height += dy;
        }
        Vec to = new Vec(screenX, screenY);
        // The host gets the step since the last event, not the total offset.
        this.host.drag(this, new Vec(this.last.x, this.last.y), to);
        this.last.x = to.x;
        this.last.y = to.y;
        this.host.applyBounds(this, bounds, this.anchor);
        this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        this.host.setBounds(this, bounds);
    }

    /** The end of a drag is a step of no length. */
    @Override
    public void touchUp(float screenX, float screenY, int button) {
        if (this.pressed) {
            this.pressed = false;
            // Only a pressed item reports here; cancelPress clears pressed, so a cancelled drag
            // sends no final step.
            this.host.drag(this, this.last, this.last);
        }
    }
}
