/*
 * Lays out a panel with a title bar, its child widgets stacked below, and an optional menu button.
 * place sizes the dialog and centres it in the window. onLayout then positions the menu button and
 * calls layout for the content. draw paints the background, the children, the title bar and the
 * menu button, in that order. Subclasses change the size and content through the measure,
 * preferred and layout hooks, and fill the menu through onCreateMenu.
 */
package blob.dialog;

import blob.buttons.ActionButton;
import blob.menu.MenuBuilder;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/**
 * A box above the screen with a title, its widgets and, when it has one, a menu.
 * A blocking dialog stays until a button closes it; another closes on a tap outside.
 */
public class Dialog extends Panel {
    private static final Color BACKGROUND = new Color(0.16F, 0.17F, 0.19F, 1.0F);
    private static final Color TITLE = new Color(0.22F, 0.24F, 0.28F, 1.0F);
    public boolean blocking;
    private String title = "";
    private OnCloseListener onClose;
    /**
     * The menu button is not a child, so onLayout, draw and touchDown each handle it directly.
     */
    private final ActionButton menuButton;

    public interface OnCloseListener {
        void onClose(Dialog dialog);
    }

    public Dialog(UiContext context) {
        super(context);
        this.menuButton = new ActionButton(context, "Menu");
        this.menuButton.listener = id -> this.openMenu();
    }

    public Dialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public Dialog setOnClose(OnCloseListener onClose) {
        this.onClose = onClose;
        return this;
    }

    public void addWidget(Widget widget) {
        this.addChild(widget);
    }

    public void show() {
        this.context.host().showDialog(this);
    }

    public void close() {
        // onClose runs only when the host reports that it removed this dialog.
        if (this.context.host().removeDialog(this) && this.onClose != null) {
            this.onClose.onClose(this);
        }
    }

    public void onCreateMenu(MenuBuilder menu) {
    }

    public void menuItemSelected(int id, Widget item) {
    }

    /**
     * A fresh menu is built on every call, so onCreateMenu runs each time the menu is needed.
     */
    private MenuBuilder menu() {
        MenuBuilder menu = new MenuBuilder("");
        this.onCreateMenu(menu);
        return menu;
    }

    private void openMenu() {
        this.menu().show(this.context, this.title, this::menuItemSelected);
    }

    /** The width of the content in the available width; preferredWidth unless overridden. */
    public float measureWidth(float width, float height) {
        return this.preferredWidth(width);
    }

    /** The height of the content, or -1 for preferredHeight. */
    public float measureHeight(float height) {
        return -1.0F;
    }

    public float preferredWidth(float availableWidth) {
        return Math.min(availableWidth, Dimens.buttonUnit * 5.0F);
    }

    public float preferredHeight(float availableWidth, float availableHeight) {
        float height = 0.0F;
        for (Widget child : this.children) {
            // A gap is added after every child, including the last one.
            height += child.getPreferredSize().height + Dimens.gap;
        }
        return height;
    }

    /** Places the widgets in the dialog's content box; one under the other unless overridden. */
    public void layout(float x, float y, float width, float height) {
        for (Widget child : this.children) {
            float h = child.getPreferredSize().height;
            child.setBounds(x, y, width, h);
            y += h + Dimens.gap;
        }
    }

    /** Centres the dialog in the window. */
    public void place(float windowWidth, float windowHeight) {
        float pad = Dimens.gap * 2.0F;
        // Example with gap 5, buttonUnit 100 and a 1000 by 800 window: pad is 10, the content
        // width is min(960, 500) = 500, so w = min(980, 520) = 520.
        float w = Math.min(windowWidth - pad * 2.0F, this.measureWidth(windowWidth - pad * 4.0F, windowHeight) + pad * 2.0F);
        float content = this.measureHeight(windowHeight);
        // With the default -1 from measureHeight, lineHeight 40 and two children 30 and 40 tall,
        // the content is 35 + 45 = 80. Then h = min(780, 80 + 40 + 20) = 140, and the dialog is
        // placed at (240, 330).
        float h = Math.min(windowHeight - pad * 2.0F, (content >= 0.0F ? content : this.preferredHeight(w - pad * 2.0F, windowHeight)) + Dimens.lineHeight + pad * 2.0F);
        this.setBounds((windowWidth - w) / 2.0F, (windowHeight - h) / 2.0F, w, h);
    }

    @Override
    public void onLayout() {
        float pad = Dimens.gap * 2.0F;
        // Building the menu here hides the button whenever onCreateMenu adds nothing.
        this.menuButton.setVisible(!this.menu().isEmpty());
        this.menuButton.setBounds(this.x + this.width - Dimens.buttonUnit, this.y, Dimens.buttonUnit, Dimens.lineHeight);
        // The content box starts below the title bar and is inset by pad on every side.
        this.layout(this.x + pad, this.y + Dimens.lineHeight + pad, this.width - pad * 2.0F, this.height - Dimens.lineHeight - pad * 2.0F);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y, this.width, this.height, BACKGROUND);
        super.draw(canvas, parentAlpha);
        // The title bar is painted after the children, so it covers any child drawn into its
        // strip.
        canvas.fillRect(this.x, this.y, this.width, Dimens.lineHeight, TITLE);
        canvas.drawText(this.title, this.x + Dimens.gap * 2.0F, this.y, this.width, Dimens.lineHeight, TextColors.normal, 0, false);
        if (this.menuButton.visible) {
            this.menuButton.draw(canvas, parentAlpha);
        }
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        // A touch on the menu button is forwarded to it as a press followed at once by a release,
        // before any child sees the touch.
        if (this.menuButton.contains(screenX, screenY)) {
            this.menuButton.touchDown(screenX, screenY, button);
            this.menuButton.touchUp(screenX, screenY, button);
            return true;
        }
        // Returning true for any point inside the dialog keeps taps there from reaching whatever
        // lies below it.
        return super.touchDown(screenX, screenY, button) || this.contains(screenX, screenY);
    }

    /** The button that closes this dialog and then calls the listener, if any. */
    protected ActionButton closingButton(String text, int which, blob.ui.ClickListener listener) {
        ActionButton button = new ActionButton(this.context, text, which);
        button.listener = id -> {
            // The dialog is closed before the listener runs, so onClose has already been called
            // when the listener runs.
            this.close();
            if (listener != null) {
                listener.onClick(id);
            }
        };
        return button;
    }

    @Override
    public View.Size getPreferredSize() {
        // With unlimited space, the width comes out as buttonUnit * 5 and the height is the
        // stacked children.
        return new View.Size(this.preferredWidth(Float.MAX_VALUE), this.preferredHeight(Float.MAX_VALUE, Float.MAX_VALUE));
    }
}
