package blob.screen;

import blob.app.AppController;
import blob.base.BaseSession;
import blob.core.UiContext;
import blob.host.HostEnvironment;
import blob.menu.MenuBuilder;
import blob.mixer.ChannelSet;
import blob.navigation.Screen;
import blob.widget.Widget;

/**
 * A numbered screen of the program, with its lifecycle, keys and menu.
 */
public abstract class AppScreen implements Screen, blob.state.Stateful<Object, Object, Object> {
    public final int id;
    public int mode;
    public int tabIndex;
    public final HostEnvironment environment;
    public final UiContext context;
    public final BaseSession session;
    public final AppController app;
    /** The console that the session is connected to, or null. */
    public final ChannelSet<?> channels;

    protected AppScreen(HostEnvironment environment, int id) {
        this.environment = environment;
        this.id = id;
        this.context = environment.context;
        this.session = environment.session;
        this.app = environment.app;
        this.channels = environment.session.console;
    }

    public boolean isBackEnabled() {
        return true;
    }

    /** Called on Back before the screen closes; true keeps the screen. */
    public boolean goBack() {
        return false;
    }

    public void onStart() {
        this.onEnter();
    }

    public void onStop() {
        this.onHide();
    }

    /** The same as onStart() and onStop(). */
    public void onEnter() {
    }

    public void onHide() {
    }

    public boolean keyDown(int key) {
        return false;
    }

    public boolean keyUp(int key) {
        return false;
    }

    public boolean onLongPress() {
        return false;
    }

    public void onCreateMenu(MenuBuilder menu) {
    }

    public boolean onMenuItemSelected(int id, Widget item) {
        return false;
    }

    /** Takes over the state of the screen shown before it. */
    public void copyFrom(blob.state.Stateful<?, ?, ?> source) {
    }

    @Override
    public java.util.Map<String, Object> saveState() {
        return null;
    }

    /** Restores the state that save() kept. */
    public void load(blob.json.JsonObject data) {
    }

    public void save(blob.json.JsonObject data) {
    }

    public boolean isToolbarVisible() {
        return true;
    }
}
