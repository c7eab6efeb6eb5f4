/*
 * Holds action buttons built from handle codes and lays them out in a row when the given bounds
 * are at least as wide as tall, otherwise in a column. setHandles rebuilds the buttons, and each
 * one forwards its id to the listener given by setOnAction. A press goes to the first button under
 * the point, which is remembered; drag and release then go to that button only. The bar starts
 * hidden, and it draws and takes presses only while visible.
 */
package blob.items;

import blob.app.AppContext;
import blob.buttons.ActionButton;
import blob.render.Canvas;
import blob.ui.ClickListener;
import blob.view.View;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** The action buttons shown beside the active element: a row, or a column when taller than wide. */
public final class HandleBar extends Widget {
    public static final int FRONT = 1;
    public static final int BACK = 2;
    public static final int LOCK = 3;
    public static final int UNLOCK = 4;
    public static final int UNGROUP = 5;
    public static final int DELETE = 6;
    /**
     * Indexed by the handle constants, so index 0 is unused; a handle below 0 or above 6 makes
     * setHandles throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] LABELS = {"", "Front", "Back", "Lock", "Unlock", "Ungroup", "Delete"};
    private final List<ActionButton> buttons = new ArrayList<>();
    private ClickListener onAction;
    private float buttonSize;
    /**
     * The button that took the current press; drag and release go to it whatever the pointer is
     * over, until release clears it.
     */
    private ActionButton pressed;

    public HandleBar(AppContext context) {
        super(context);
        this.visible = false;
    }

    /** Hears the handle (FRONT to DELETE) that the user clicks. */
    public void setOnAction(ClickListener onAction) {
        this.onAction = onAction;
    }

    public void setHandles(int[] handles) {
        this.buttons.clear();
        for (int handle : handles) {
            ActionButton button = new ActionButton(this.context, LABELS[handle], handle);
            // The lambda reads onAction at click time, not build time, so setOnAction may follow
            // setHandles but must come before any click.
            button.listener = id -> this.onAction.onClick(id);
            this.buttons.add(button);
        }
    }

    public void reset() {
        this.setHandles(new int[0]);
        this.visible = false;
    }

    @Override
    public void dispose() {
        this.buttons.clear();
    }

    public void setButtonSize(float size) {
        this.buttonSize = size;
    }

    /** The row of buttons, no wider than the bar's width. */
    @Override
    public View.Size getPreferredSize() {
        float row = 0.0F;
        for (ActionButton button : this.buttons) {
            // The minimum width is set here rather than in setHandles, so a later setButtonSize
            // takes effect on the next size query.
            button.setMinWidth(this.buttonSize);
            row += button.getPreferredSize().width;
        }
        // The summed width is capped by the bar's current width, e.g. three 40-wide buttons in a
        // 100-wide bar give 100 by buttonSize.
        return new View.Size(Math.min(row, this.width), this.buttonSize);
    }

    public void place(float x, float y, float width, float height) {
        this.setBounds(x, y, width, height);
        // For example, bounds of 200 by 40 give a row, each button at its preferred width from x;
        // 40 by 200 give a column, each button buttonSize tall from y and full width.
        float at = width >= height ? x : y;
        for (ActionButton button : this.buttons) {
            if (width >= height) {
                float w = button.getPreferredSize().width;
                button.setBounds(at, y, w, height);
                at += w;
            } else {
                button.setBounds(x, at, width, this.buttonSize);
                at += this.buttonSize;
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        if (!this.visible) {
            return;
        }
        for (ActionButton button : this.buttons) {
            button.draw(canvas, parentAlpha);
        }
    }

    public boolean onPress(int x, int y, int button, int pointer) {
        if (!this.visible) {
            return false;
        }
        for (ActionButton handle : this.buttons) {
            // The first button containing the point wins, and later overlapping buttons are not
            // tried.
            if (handle.contains(x, y)) {
                handle.touchDown(x, y, button);
                this.pressed = handle;
                return true;
            }
        }
        return false;
    }

    public void onDrag(int x, int y, int button) {
        if (this.pressed != null) {
            this.pressed.touchDragged(x, y);
        }
    }

    public void onRelease(int x, int y, int button, int pointer) {
        ActionButton handle = this.pressed;
        // The field is cleared before touchUp and the button is kept in a local, so after this
        // call the bar holds no pressed button whatever touchUp does.
        this.pressed = null;
        if (handle != null) {
            handle.touchUp(x, y, button);
        }
    }
}
