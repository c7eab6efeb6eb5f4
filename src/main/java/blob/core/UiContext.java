/*
 * Hosts one window: the current screen, a stack of the screens shown before it, a list of dialogs
 * whose last entry is on top, and a title bar with back and menu buttons. show copies the current
 * screen into the new one, then stops, saves and stacks the old one; close and closeTo pop screens
 * back. Touches, keys and the wheel go to the top dialog when one is shown, otherwise to the bar
 * buttons, the content widget, the focus or the screen. The widget that took a touch down gets
 * that touch's drags and release. layout places the bar, content, dialogs and overlay again
 * whenever the size, content or screen changes.
 */
package blob.core;

import blob.app.AppController;
import blob.buttons.ActionButton;
import blob.dialog.Dialog;
import blob.display.Display;
import blob.host.HostEnvironment;
import blob.menu.MenuBuilder;
import blob.render.Canvas;
import blob.runtime.AppRuntime;
import blob.screen.AppScreen;
import blob.style.Dimens;
import blob.theme.Theme;
import blob.theme.TextColors;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The window host: the title bar, the current screen and its content, dialogs and the overlay.
 * Touches and keys arrive here in window coordinates (top-left origin).
 */
public class UiContext implements blob.ui.UiContext {
    private static final Color BACKGROUND = new Color(0.1F, 0.1F, 0.11F, 1.0F);
    private static final Color BAR = new Color(0.14F, 0.16F, 0.2F, 1.0F);
    private static final Color DIM = new Color(0.0F, 0.0F, 0.0F, 0.5F);
    /**
     * A press held longer than this, without moving more than 10 units on either axis, fires the
     * screen's long press on the next frame.
     */
    private static final long LONG_PRESS_MILLIS = 800L;
    public final Display display = new Display();
    public final PlatformServices platform = new PlatformServices();
    public final Theme theme = new Theme();
    public AppController app;
    public HostEnvironment environment;
    public AppScreen currentScreen;
    public Widget focus;
    public String title;
    public String subtitle;
    public View content;
    public float width = 1280.0F;
    public float height = 800.0F;
    /**
     * Screens shown before the current one, the most recent at the head. Each was stopped and
     * saved before it was pushed.
     */
    private final Deque<AppScreen> history = new ArrayDeque<>();
    /**
     * Shown dialogs in the order they were opened; the last one takes touches, keys and the wheel.
     * Because it is copy-on-write, a loop over it is unaffected when a dialog is added or removed
     * during that loop.
     */
    private final List<Dialog> dialogs = new CopyOnWriteArrayList<>();
    private final ActionButton backButton = new ActionButton(this, "Back");
    private final ActionButton menuButton = new ActionButton(this, "Menu");
    /**
     * The widget that took the current touch down. It alone gets the drags and the release, and it
     * is cleared on release.
     */
    private Widget touched;
    /**
     * Start time in milliseconds of the current press, or -1 when no long press is pending because
     * the press was released, moved too far or has already fired.
     */
    private long pressedAt = -1L;
    /**
     * Where the press began, kept for the 10-unit movement tolerance.
     */
    private float pressX;
    private float pressY;
    /** Where the pointer last was, for the wheel. */
    public float pointerX;
    public float pointerY;

    public static final class PlatformServices {
        public final WindowManager windowManager = new WindowManager();
    }

    /** Extra windows; this desktop build shows everything in its one window. */
    public static final class WindowManager {
        public interface Callback {
            void onOpened(Object window);
        }

        public boolean isMultiWindowSupported() {
            return false;
        }

        /**
         * Shows the screen in this window through its own context, then reports it as opened
         * straight away.
         */
        public void open(String id, AppScreen window, Callback callback) {
            window.context.show(window);
            callback.onOpened(window);
        }
    }

    public UiContext() {
        this.backButton.listener = id -> this.back();
        this.menuButton.listener = id -> this.openMenu();
    }

    public Display getDisplay() {
        return this.display;
    }

    @Override
    public UiContext host() {
        return this;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setContent(View content) {
        this.content = content;
        this.layout();
    }

    /**
     * Asks the app controller for the screen, then restores any state that stop saved earlier
     * under the same id.
     */
    @Override
    public AppScreen createWindow(int id) {
        AppScreen screen = this.app.createWindow(id);
        blob.json.JsonObject saved = screen.environment.storage().screenState(id);
        if (saved != null) {
            screen.load(saved);
        }
        return screen;
    }

    /** Shows the screen; the one shown before it comes back when it closes. */
    @Override
    public void show(AppScreen screen) {
        // On the first show there is no current screen, so nothing is copied or stacked. Otherwise
        // the new screen copies from the old one before the old one stops.
        if (this.currentScreen != null) {
            screen.copyFrom(this.currentScreen);
            this.stop(this.currentScreen);
            this.history.push(this.currentScreen);
        }
        this.start(screen);
    }

    /** Stops the screen and keeps what it saves. */
    private void stop(AppScreen screen) {
        // The state is stored only when save wrote at least one child, so an empty save leaves
        // earlier stored state untouched.
        screen.onStop();
        blob.json.JsonObject data = new blob.json.JsonObject();
        screen.save(data);
        if (data.value.child != null) {
            screen.environment.storage().saveScreenState(screen.id, data);
        }
    }

    /**
     * Dialogs, content and focus from the previous screen are dropped before onStart. Content
     * therefore stays null unless the new screen sets some, and layout then sizes whatever was
     * set.
     */
    private void start(AppScreen screen) {
        this.currentScreen = screen;
        this.dialogs.clear();
        this.content = null;
        this.focus = null;
        screen.onStart();
        this.layout();
    }

    @Override
    public void close() {
        // Without a screen below, this does nothing, so the bottom screen never closes this way.
        if (this.currentScreen == null || this.history.isEmpty()) {
            return;
        }
        this.stop(this.currentScreen);
        this.start(this.history.pop());
    }

    /** Closes the screens above the first of the given kind, which shows again; false when there is none. */
    public boolean closeTo(Class<?> kind) {
        // Example: current screen C, history B then A; closeTo(A's class) stops C, pops B, then
        // pops A and starts it. B and A were already stopped when they were pushed. The noneMatch
        // check guarantees the loop finds a match before the deque runs out.
        if (kind.isInstance(this.currentScreen)) {
            return true;
        }
        if (this.history.stream().noneMatch(kind::isInstance)) {
            return false;
        }
        this.stop(this.currentScreen);
        AppScreen screen = this.history.pop();
        while (!kind.isInstance(screen)) {
            screen = this.history.pop();
        }
        this.start(screen);
        return true;
    }

    public void exit() {
        // Does nothing when no libGDX application is running.
        if (Gdx.app != null) {
            Gdx.app.exit();
        }
    }

    public List<Dialog> dialogs() {
        return this.dialogs;
    }

    public void showDialog(Dialog dialog) {
        this.dialogs.add(dialog);
        dialog.place(this.width, this.height);
    }

    /**
     * Focus is cleared when it lies inside the dialog, so keys no longer reach a removed widget.
     * Returns whether the dialog was in the list.
     */
    public boolean removeDialog(Dialog dialog) {
        if (dialog.holds(this.focus)) {
            this.focus = null;
        }
        return this.dialogs.remove(dialog);
    }

    private float barHeight() {
        return Dimens.lineHeight * 1.2F;
    }

    public void resize(float width, float height) {
        this.width = width;
        this.height = height;
        this.layout();
    }

    /**
     * Back sits at the left and menu at the right, each one buttonUnit wide and as tall as the
     * bar. The content fills everything below the bar.
     */
    private void layout() {
        float bar = this.barHeight();
        this.backButton.setBounds(0.0F, 0.0F, Dimens.buttonUnit, bar);
        this.menuButton.setBounds(this.width - Dimens.buttonUnit, 0.0F, Dimens.buttonUnit, bar);
        if (this.content != null) {
            this.content.setBounds(0.0F, bar, this.width, this.height - bar);
        }
        for (Dialog dialog : this.dialogs) {
            dialog.place(this.width, this.height);
        }
        this.display.overlay().viewport.width = this.width;
        this.display.overlay().viewport.height = this.height;
    }

    /**
     * True only when a screen allows back and there is a screen below it. This decides whether the
     * back button is drawn and hit, and whether back() closes anything.
     */
    private boolean canGoBack() {
        return this.currentScreen != null && this.currentScreen.isBackEnabled() && !this.history.isEmpty();
    }

    /** Back: the top dialog closes first, then the screen's own back hook, then the screen. */
    public void back() {
        // Example: with no dialog and a screen below, goBack runs first, and the screen closes
        // only when goBack returns false.
        if (!this.dialogs.isEmpty()) {
            this.dialogs.get(this.dialogs.size() - 1).close();
        } else if (this.canGoBack() && !this.currentScreen.goBack()) {
            this.close();
        }
    }

    /**
     * Builds a fresh menu on every call from the screen's onCreateMenu. render and touchDown check
     * whether it is empty to decide whether the menu button shows.
     */
    public MenuBuilder menu() {
        MenuBuilder menu = new MenuBuilder(this.title);
        if (this.currentScreen != null) {
            this.currentScreen.onCreateMenu(menu);
        }
        return menu;
    }

    private void openMenu() {
        this.menu().show(this, this.title, (id, item) -> this.currentScreen.onMenuItemSelected(id, item));
    }

    /** One frame: queued UI work, long presses, then everything drawn back to front. */
    public void render(Canvas canvas) {
        // Queued work runs first, so its changes appear in this frame.
        AppRuntime.mainHandler.runPending();
        // The long press fires at most once per press, and only while no dialog is shown. When the
        // screen handles it, touched is cleared so the release does not reach the widget.
        if (this.pressedAt >= 0L && System.currentTimeMillis() - this.pressedAt > LONG_PRESS_MILLIS) {
            this.pressedAt = -1L;
            if (this.currentScreen != null && this.dialogs.isEmpty() && this.currentScreen.onLongPress()) {
                this.touched = null;
            }
        }
        canvas.begin(this.width, this.height);
        canvas.fillRect(0.0F, 0.0F, this.width, this.height, BACKGROUND);
        float bar = this.barHeight();
        canvas.fillRect(0.0F, 0.0F, this.width, bar, BAR);
        // With a subtitle set, the heading reads "title  -  subtitle".
        String heading = this.subtitle == null ? this.title : this.title + "  -  " + this.subtitle;
        // Leaves room for the back button when it shows; otherwise the text starts two gaps in.
        float left = this.canGoBack() ? Dimens.buttonUnit + Dimens.gap : Dimens.gap * 2.0F;
        canvas.drawText(heading, left, 0.0F, this.width, bar, TextColors.normal, 0, false);
        if (this.canGoBack()) {
            this.backButton.draw(canvas, 1.0F);
        }
        if (!this.menu().isEmpty()) {
            this.menuButton.draw(canvas, 1.0F);
        }
        if (this.content instanceof Widget) {
            ((Widget) this.content).draw(canvas, 1.0F);
        }
        // Each dialog first dims everything drawn before it, so the layers below darken once more
        // for every dialog stacked above them. The loop runs over a copy of the list.
        for (Dialog dialog : new ArrayList<>(this.dialogs)) {
            canvas.fillRect(0.0F, 0.0F, this.width, this.height, DIM);
            dialog.draw(canvas, 1.0F);
        }
        this.display.overlay().draw(canvas);
    }

    /**
     * Always returns true, consuming every press. With a dialog shown, nothing beneath it receives
     * the press. A press outside the top dialog closes that dialog unless it is blocking.
     */
    public boolean touchDown(float x, float y, int button) {
        this.pressedAt = System.currentTimeMillis();
        this.pressX = x;
        this.pressY = y;
        this.mouseMoved(x, y);
        this.onInput();
        this.touched = null;
        if (!this.dialogs.isEmpty()) {
            Dialog top = this.dialogs.get(this.dialogs.size() - 1);
            if (top.contains(x, y)) {
                top.touchDown(x, y, button);
                this.touched = top;
            } else if (!top.blocking) {
                top.close();
            }
            return true;
        }
        // In the bar, the back button is tried before the menu button, and each only while it is
        // shown.
        if (y < this.barHeight()) {
            if (this.canGoBack() && this.backButton.contains(x, y)) {
                this.touched = this.backButton;
            } else if (!this.menu().isEmpty() && this.menuButton.contains(x, y)) {
                this.touched = this.menuButton;
            }
            if (this.touched != null) {
                this.touched.touchDown(x, y, button);
            }
        } else if (this.content instanceof Widget && ((Widget) this.content).touchDown(x, y, button)) {
            this.touched = (Widget) this.content;
        }
        return true;
    }

    public boolean touchDragged(float x, float y) {
        // Moving more than 10 units on either axis cancels the pending long press, but the drag
        // still reaches the touched widget.
        if (Math.abs(x - this.pressX) > 10.0F || Math.abs(y - this.pressY) > 10.0F) {
            this.pressedAt = -1L;
        }
        if (this.touched != null) {
            this.touched.touchDragged(x, y);
        }
        return true;
    }

    public boolean touchUp(float x, float y, int button) {
        this.pressedAt = -1L;
        // touched is cleared before the call, so this release reaches the widget once and no later
        // drag reaches it.
        Widget target = this.touched;
        this.touched = null;
        if (target != null) {
            target.touchUp(x, y, button);
        }
        return true;
    }

    /** Touches and keys keep the session from going idle. */
    private void onInput() {
        if (this.environment != null) {
            this.environment.session.onInput();
        }
    }

    /**
     * touchDown also calls this, so a press updates the pointer position too.
     */
    public boolean mouseMoved(float x, float y) {
        this.pointerX = x;
        this.pointerY = y;
        return false;
    }

    /** The wheel scrolls the top dialog, or else the content, under the pointer. */
    public boolean scrolled(float amount) {
        // The target is the top dialog when one is shown, otherwise the content when it is a
        // widget. The result is false when there is no target or the target declines the amount.
        Widget target = this.dialogs.isEmpty() ? (this.content instanceof Widget ? (Widget) this.content : null) : this.dialogs.get(this.dialogs.size() - 1);
        return target != null && target.scrolled(amount);
    }

    /** Keys: Escape goes back, F11 toggles fullscreen, then the focus, the top dialog, the screen. */
    public boolean keyDown(int keyCode) {
        this.onInput();
        if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
            this.back();
            return true;
        }
        if (keyCode == Input.Keys.F11 && this.display.canToggleFullscreen()) {
            this.display.toggleFullscreen();
            return true;
        }
        if (this.focus != null && this.focus.keyDown(keyCode)) {
            return true;
        }
        if (!this.dialogs.isEmpty()) {
            return this.dialogs.get(this.dialogs.size() - 1).keyDown(keyCode);
        }
        return this.currentScreen != null && this.currentScreen.keyDown(keyCode);
    }

    /**
     * Releases go straight to the screen, bypassing the focus and the dialogs.
     */
    public boolean keyUp(int keyCode) {
        return this.currentScreen != null && this.currentScreen.keyUp(keyCode);
    }

    /**
     * Typed characters reach only the focused widget.
     */
    public boolean keyTyped(char character) {
        return this.focus != null && this.focus.keyTyped(character);
    }
}
